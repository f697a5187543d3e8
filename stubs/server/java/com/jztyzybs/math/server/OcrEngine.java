package com.jztyzybs.math.server;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads arithmetic lines from a picture with Debian's tesseract (package tesseract-ocr with
 * tesseract-ocr-eng) and works them out exactly with rational numbers.
 * A remainder answer "a÷b=q……r" counts as right when a and b are whole numbers, 0 ≤ r < b and
 * a = b·q + r; without the remainder part, an answer must equal the exact quotient.
 */
class OcrEngine {
    /** One expression read from the picture: its text (× and ÷ as such), its pixel box and the lowest char confidence. */
    static class Expression {
        final StringBuilder text = new StringBuilder();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right, bottom;
        double confidence = 100;
    }

    static final int RIGHT = 0, WRONG = 1, DOUBTFUL = 2;

    private static final Pattern HOCR = Pattern.compile(
            "class='ocr_(?:line|textfloat|header|caption)'[^>]*title=\"bbox (\\d+) (\\d+) (\\d+) (\\d+)"
                    + "|class='ocrx_word'[^>]*title='bbox (\\d+) (\\d+) (\\d+) (\\d+)"
                    + "|class='ocrx_cinfo' title='x_bboxes (\\d+) (\\d+) (\\d+) (\\d+); x_conf ([\\d.]+)'>([^<]*)<");

    /**
     * Runs tesseract on the picture and splits each line it reads into expressions where words
     * stand further apart than 1.5 line heights (columns of a sheet).
     */
    static List<Expression> read(byte[] data, BufferedImage image) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder("tesseract", "stdin", "stdout", "--psm", "6",
                "-c", "hocr_char_boxes=1", "-c", "tessedit_char_whitelist=0123456789+-xX*/:=.()", "hocr")
                .redirectError(ProcessBuilder.Redirect.DISCARD);
        // one thread: on a busy machine tesseract's own threads make a call take seconds
        builder.environment().put("OMP_THREAD_LIMIT", "1");
        Process process = builder.start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(data);
        }
        String hocr;
        try (InputStream out = process.getInputStream()) {
            hocr = new String(ApiServer.readAll(out), StandardCharsets.UTF_8);
        }
        if (process.waitFor() != 0) {
            throw new IOException("tesseract failed");
        }
        List<Expression> expressions = new ArrayList<>();
        Expression current = null;
        int lineHeight = 0;
        Matcher m = HOCR.matcher(hocr);
        while (m.find()) {
            if (m.group(1) != null) {
                lineHeight = Integer.parseInt(m.group(4)) - Integer.parseInt(m.group(2));
                current = null;
            } else if (m.group(5) != null) {
                if (current == null || Integer.parseInt(m.group(5)) - current.right > lineHeight * 3 / 2) {
                    current = new Expression();
                    expressions.add(current);
                }
            } else if (current != null) {
                int x0 = Integer.parseInt(m.group(9)), y0 = Integer.parseInt(m.group(10));
                int x1 = Integer.parseInt(m.group(11)), y1 = Integer.parseInt(m.group(12));
                char c = m.group(14).isEmpty() ? ' ' : m.group(14).charAt(0);
                current.text.append(c == '+' && isDivide(image, x0, y0, x1, y1) ? '÷' : c);
                current.left = Math.min(current.left, x0);
                current.top = Math.min(current.top, y0);
                current.right = Math.max(current.right, x1);
                current.bottom = Math.max(current.bottom, y1);
                current.confidence = Math.min(current.confidence, Double.parseDouble(m.group(13)));
            }
        }
        expressions.removeIf(e -> e.text.length() == 0);
        return expressions;
    }

    /** The English model knows no ÷ and reads it as +: the middle column of a ÷ crosses three dark parts (dot, bar, dot). */
    private static boolean isDivide(BufferedImage image, int x0, int y0, int x1, int y1) {
        int x = Math.min((x0 + x1) / 2, image.getWidth() - 1);
        int min = 255, max = 0;
        int[] gray = new int[Math.max(0, Math.min(y1, image.getHeight()) - y0)];
        for (int y = 0; y < gray.length; y++) {
            int rgb = image.getRGB(x, y0 + y);
            gray[y] = ((rgb >> 16 & 255) * 3 + (rgb >> 8 & 255) * 6 + (rgb & 255)) / 10;
            min = Math.min(min, gray[y]);
            max = Math.max(max, gray[y]);
        }
        int runs = 0;
        boolean dark = false;
        for (int g : gray) {
            boolean d = g < (min + max) / 2;
            if (d && !dark) {
                runs++;
            }
            dark = d;
        }
        return max - min > 60 && runs >= 3;
    }

    /** The text with one sign per operation and without spaces: × ÷ + - ( ) = digits, '.' and "..." for a remainder. */
    static String normalize(CharSequence text) {
        return text.toString().replace("…", "...").replaceAll("\\s", "")
                .replaceAll("[xX*×]+", "×").replaceAll("[/:]", "÷").replaceAll("[−—]", "-");
    }

    /** Whether the text holds an equation (an '=' and a digit), the form an oral-calculation line has. */
    static boolean isEquation(String text) {
        return text.contains("=") && text.matches(".*\\d.*");
    }

    /** RIGHT, WRONG or DOUBTFUL (unreadable, or no answer written) for one normalized equation. */
    static int check(String text) {
        String[] parts = text.split("=", -1);
        Matcher remainder = Pattern.compile("(.*?)\\.{2,}(\\d+)").matcher(parts[parts.length - 1]);
        try {
            Node left = parse(parts[0]);
            if (parts[parts.length - 1].isEmpty() || left.op == 0) {
                return DOUBTFUL;
            }
            Q value = left.value();
            for (int i = 1; i < parts.length - 1; i++) {
                if (!parse(parts[i]).value().equals(value)) {
                    return WRONG;
                }
            }
            if (remainder.matches()) {
                Q q = parse(remainder.group(1)).value();
                BigInteger[] qr = quotientAndRemainder(left);
                return qr != null && q.isInteger() && q.n.equals(qr[0]) && new BigInteger(remainder.group(2)).equals(qr[1])
                        ? RIGHT : WRONG;
            }
            return parse(parts[parts.length - 1]).value().equals(value) ? RIGHT : WRONG;
        } catch (IllegalArgumentException e) {
            return DOUBTFUL;
        } catch (ArithmeticException e) {
            return WRONG;
        }
    }

    /** The steps that work out a normalized expression, first the expression itself, then one line per operation. */
    static List<String> solve(String text) {
        Node node = parse(text);
        if (node.op == 0) {
            throw new IllegalArgumentException("no operation");
        }
        List<String> steps = new ArrayList<>();
        steps.add(node.toString());
        while (node.op != 0) {
            node = node.step();
            steps.add(node.op == 0 ? node.number.toString() : node.toString());
        }
        return steps;
    }

    /** {quotient, remainder} when the expression is a division of whole numbers by a positive one, else null. */
    static BigInteger[] quotientAndRemainder(Node node) {
        if (node.op != '÷' || !node.left.value().isInteger() || !node.right.value().isInteger()
                || node.right.value().n.signum() <= 0) {
            return null;
        }
        BigInteger a = node.left.value().n, b = node.right.value().n;
        return new BigInteger[]{a.subtract(a.mod(b)).divide(b), a.mod(b)};
    }

    /** Exact rational number n/d, d > 0, in lowest terms. */
    static final class Q {
        final BigInteger n, d;

        Q(BigInteger n, BigInteger d) {
            if (d.signum() == 0) {
                throw new ArithmeticException("division by zero");
            }
            BigInteger g = n.gcd(d).multiply(BigInteger.valueOf(d.signum()));
            this.n = n.divide(g);
            this.d = d.divide(g);
        }

        static Q of(String decimal) {
            BigDecimal value = new BigDecimal(decimal);
            return new Q(value.unscaledValue(), BigInteger.TEN.pow(value.scale()));
        }

        Q apply(char op, Q o) {
            switch (op) {
                case '+': return new Q(n.multiply(o.d).add(o.n.multiply(d)), d.multiply(o.d));
                case '-': return new Q(n.multiply(o.d).subtract(o.n.multiply(d)), d.multiply(o.d));
                case '×': return new Q(n.multiply(o.n), d.multiply(o.d));
                default: return new Q(n.multiply(o.d), d.multiply(o.n));
            }
        }

        boolean isInteger() {
            return d.equals(BigInteger.ONE);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Q && ((Q) o).n.equals(n) && ((Q) o).d.equals(d);
        }

        @Override
        public int hashCode() {
            return n.hashCode() * 31 + d.hashCode();
        }

        /** A whole number, a finite decimal, or n/d. */
        @Override
        public String toString() {
            if (isInteger()) {
                return n.toString();
            }
            try {
                return new BigDecimal(n).divide(new BigDecimal(d)).toPlainString();
            } catch (ArithmeticException e) {
                return n + "/" + d;
            }
        }
    }

    /** A number (op 0) or an operation on two sub-expressions. */
    static final class Node {
        final char op;
        final Node left, right;
        final Q number;

        Node(char op, Node left, Node right, Q number) {
            this.op = op;
            this.left = left;
            this.right = right;
            this.number = number;
        }

        Q value() {
            return op == 0 ? number : left.value().apply(op, right.value());
        }

        /** Carries out the next operation as in school: innermost brackets first, then × and ÷, then + and -, each from the left. */
        Node step() {
            List<Node> ready = new ArrayList<>();
            List<Integer> ranks = new ArrayList<>();
            collect(false, ready, ranks);
            return replace(ready.get(ranks.indexOf(Collections.max(ranks))));
        }

        private void collect(boolean bracketed, List<Node> ready, List<Integer> ranks) {
            if (op == 0) {
                return;
            }
            left.collect(left.precedence() < precedence(), ready, ranks);
            if (left.op == 0 && right.op == 0) {
                ready.add(this);
                ranks.add(bracketed ? 3 : precedence());
            }
            right.collect(bracketsRight(), ready, ranks);
        }

        private Node replace(Node target) {
            if (this == target) {
                return new Node((char) 0, null, null, value());
            }
            return op == 0 ? this : new Node(op, left.replace(target), right.replace(target), null);
        }

        private boolean bracketsRight() {
            return right.precedence() < precedence() || right.precedence() == precedence() && (op == '-' || op == '÷');
        }

        private int precedence() {
            return op == 0 ? 3 : op == '+' || op == '-' ? 1 : 2;
        }

        @Override
        public String toString() {
            if (op == 0) {
                String s = number.toString();
                return s.contains("/") || number.n.signum() < 0 ? "(" + s + ")" : s;
            }
            String l = left.toString(), r = right.toString();
            return (left.precedence() < precedence() ? "(" + l + ")" : l) + op + (bracketsRight() ? "(" + r + ")" : r);
        }
    }

    static Node parse(String text) {
        int[] at = {0};
        Node node = expression(text, at);
        if (at[0] != text.length()) {
            throw new IllegalArgumentException("unexpected " + text.substring(at[0]));
        }
        return node;
    }

    private static Node expression(String s, int[] at) {
        Node node = term(s, at);
        while (at[0] < s.length() && (s.charAt(at[0]) == '+' || s.charAt(at[0]) == '-')) {
            char op = s.charAt(at[0]++);
            node = new Node(op, node, term(s, at), null);
        }
        return node;
    }

    private static Node term(String s, int[] at) {
        Node node = factor(s, at);
        while (at[0] < s.length() && (s.charAt(at[0]) == '×' || s.charAt(at[0]) == '÷')) {
            char op = s.charAt(at[0]++);
            node = new Node(op, node, factor(s, at), null);
        }
        return node;
    }

    private static Node factor(String s, int[] at) {
        if (at[0] < s.length() && s.charAt(at[0]) == '(') {
            at[0]++;
            Node node = expression(s, at);
            if (at[0] >= s.length() || s.charAt(at[0]++) != ')') {
                throw new IllegalArgumentException("missing )");
            }
            return node;
        }
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(s).region(at[0], s.length());
        if (!m.lookingAt()) {
            throw new IllegalArgumentException("number expected at " + at[0]);
        }
        at[0] = m.end();
        return new Node((char) 0, null, null, Q.of(m.group()));
    }
}
