package com.jztyzybs.math.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jztyzybs.math.server.DictationApi.book;
import static com.jztyzybs.math.server.DictationApi.map;
import static com.jztyzybs.math.server.DictationApi.requiredInt;
import static com.jztyzybs.math.server.DictationApi.spell;

/** Recitation books and articles (with their translations, the 译文 page) from data/recite.json; the articles' pinyin comes from pinyin4j. */
class ReciteApi {
    static class Data {
        int subjectId;
        Map<String, String> readings;
        List<Book> books;
    }

    static class Book {
        int grade;
        String name;
        List<Article> articles;
        transient int bookId;
    }

    static class Article {
        String title;
        String author;
        String dynasty;
        String brief;
        String text;
        String translation;
        transient int articleId;
    }

    /** A sentence runs up to and including its sentence punctuation and any closing quotes after it. */
    private static final Pattern SENTENCE = Pattern.compile("[^，。！？；]+(?:[，。！？；]+[”’」]*)?");

    static void register(ApiServer server) {
        Data data = DictationApi.read(server, "recite.json", Data.class);
        Map<Integer, Book> books = new HashMap<>();
        Map<Integer, Article> articles = new HashMap<>();
        for (Book book : data.books) {
            book.bookId = books.size() + 1;
            books.put(book.bookId, book);
            for (Article article : book.articles) {
                article.articleId = articles.size() + 1;
                articles.put(article.articleId, article);
            }
        }

        server.api("/maths/recite/books", call -> {
            int grade = requiredInt(call, "chapterId");
            boolean subject = requiredInt(call, "subjectId") == data.subjectId;
            List<Object> list = new ArrayList<>();
            for (Book book : data.books) {
                if (subject && book.grade == grade) {
                    list.add(map("bookId", book.bookId, "name", book.name));
                }
            }
            return map("list", list);
        });
        server.api("/maths/recite/articlelist", call -> {
            List<Article> all = book(books, call).articles;
            int offset = Math.max(call.intParam("pn", 0), 0);
            int end = Math.min(offset + Math.max(call.intParam("rn", 10), 0), all.size());
            List<Object> list = new ArrayList<>();
            for (int i = offset; i < end; i++) {
                Article article = all.get(i);
                list.add(map("articleId", article.articleId, "title", article.title, "dynasty", article.dynasty,
                        "authorName", article.author, "brief", article.brief));
            }
            return map("list", list, "hasMore", end < all.size());
        });
        server.api("/maths/recite/articlesearch", call -> {
            Book book = book(books, call);
            String keyword = call.param("keyword", "").trim();
            List<Object> list = new ArrayList<>();
            for (Article article : book.articles) {
                if (!keyword.isEmpty() && (article.title.contains(keyword) || article.author.contains(keyword)
                        || article.text.contains(keyword))) {
                    list.add(map("articleId", article.articleId, "title", article.title,
                            "authorName", article.author, "brief", article.brief));
                }
            }
            return map("list", list);
        });
        server.api("/maths/recite/articledetail", call -> {
            Article article = articles.get(requiredInt(call, "articleId"));
            if (article == null) {
                throw new ApiServer.ApiError(ApiServer.VALIDATE_ERROR, "找不到相关文章");
            }
            List<Object> paragraphs = new ArrayList<>();
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
                    + "<body style=\"padding:16px;line-height:1.8\"><h3 style=\"text-align:center\">" + article.title
                    + "</h3><p style=\"text-align:center;color:#999\">[" + article.dynasty + "] " + article.author + "</p>");
            for (String paragraph : article.text.split("\n")) {
                List<Object> sentences = new ArrayList<>();
                Matcher sentence = SENTENCE.matcher(paragraph);
                while (sentence.find()) {
                    sentences.add(map("origin", sentence.group(), "spell", spell(sentence.group(), data.readings)));
                }
                paragraphs.add(map("sentences", sentences));
            }
            for (String paragraph : article.translation.split("\n")) {
                page.append("<p>").append(paragraph).append("</p>");
            }
            page.append("<h4>简介</h4><p>").append(article.brief)
                    .append("</p><script>console.log(\"domContentLoaded\")</script></body></html>");
            return map("article", map("aTitle", map("name", article.title, "spell", spell(article.title, data.readings)),
                    "author", map("name", article.author, "dynasty", article.dynasty),
                    "paragraphs", paragraphs), "page", page.toString());
        });
    }
}
