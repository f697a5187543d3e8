/*
 * Supplies the event names used in statistics reporting. Login names are compile-time constants,
 * settingLoginClick is a public static field, and the recite-flow names are private statics read
 * through getters on the single instance. The static initializer assigns every recite name,
 * creates instance, then assigns the same strings again and sets settingLoginClick. Callers pass
 * these names, for example, to StatLogKt.logEvent.
 */
package com.beltetix.math.stat;

public final class StatEvent {
    /**
     * Created in the static initializer; the private constructor makes it the only object through
     * which the getters can be called.
     */
    public static final StatEvent instance;

    /**
     * Each private name is set only in the static initializer and read only through its getter.
     */
    private static String setbookGradeClick;

    private static String setbookBookClick;

    private static String booklistShow;

    private static String booklistClick;

    private static String searchlistClick;

    private static String detailpageOrginShow;

    private static String detailpageTranslateShow;

    private static String detailpageReciteClick;

    private static String reciteRereciteClick;

    private static String reciteBackClick;

    private static String reciteTipsClick;

    private static String resultpageShow;

    private static String resultpageReciteClick;

    private static String reciteAlertaBackClick;

    private static String reciteAlertaContinueClick;

    private static String reciteAlertbShow;

    private static String reciteAlertbBackClick;

    private static String reciteAlertbContinueClick;

    private static String reciteAlertcBackClick;

    private static String reciteAlertcContinueClick;

    /**
     * As a compile-time constant this string is copied into each caller when it is compiled, so
     * changing it needs those callers rebuilt.
     */
    public static final String loginGetVerifyClick = "LOGIN_GET_VERIFY_CLICK";

    public static final String loginClick = "LOGIN_LOGIN_CLICK";

    /**
     * Not final, so any code can reassign it after the static initializer sets it.
     */
    public static String settingLoginClick;

    private StatEvent() {
    }

    /**
     * Getters are instance methods but return static fields, so every call through instance sees
     * the same shared value.
     */
    public final String getSetbookGradeClick() {
        return setbookGradeClick;
    }

    public final String getSetbookBookClick() {
        return setbookBookClick;
    }

    public final String getBooklistShow() {
        return booklistShow;
    }

    public final String getBooklistClick() {
        return booklistClick;
    }

    public final String getSearchlistClick() {
        return searchlistClick;
    }

    /**
     * The name keeps the "ORGIN" spelling, so reports under it use that exact string.
     */
    public final String getDetailpageOrginShow() {
        return detailpageOrginShow;
    }

    public final String getDetailpageTranslateShow() {
        return detailpageTranslateShow;
    }

    public final String getDetailpageReciteClick() {
        return detailpageReciteClick;
    }

    public final String getReciteRereciteClick() {
        return reciteRereciteClick;
    }

    public final String getReciteBackClick() {
        return reciteBackClick;
    }

    public final String getReciteTipsClick() {
        return reciteTipsClick;
    }

    public final String getResultpageShow() {
        return resultpageShow;
    }

    public final String getResultpageReciteClick() {
        return resultpageReciteClick;
    }

    /**
     * The alert getters cover three dialogs, a, b and c; only b has a show event.
     */
    public final String getReciteAlertaBackClick() {
        return reciteAlertaBackClick;
    }

    public final String getReciteAlertaContinueClick() {
        return reciteAlertaContinueClick;
    }

    public final String getReciteAlertbShow() {
        return reciteAlertbShow;
    }

    public final String getReciteAlertbBackClick() {
        return reciteAlertbBackClick;
    }

    public final String getReciteAlertbContinueClick() {
        return reciteAlertbContinueClick;
    }

    public final String getReciteAlertcBackClick() {
        return reciteAlertcBackClick;
    }

    public final String getReciteAlertcContinueClick() {
        return reciteAlertcContinueClick;
    }

    static {
        // This first round runs before instance exists, so the getters already have values if the
        // constructor ever used them.
        setbookGradeClick = "RECITE_SETBOOK_GRADE_CLICK";
        setbookBookClick = "RECITE_SETBOOK_BOOK_CLICK";
        booklistShow = "RECITE_BOOKLIST_SHOW";
        booklistClick = "RECITE_BOOKLIST_CLICK";
        searchlistClick = "RECITE_SEARCHLIST_CLICK";
        detailpageOrginShow = "RECITE_DETAILPAGE_ORGIN_SHOW";
        detailpageTranslateShow = "RECITE_DETAILPAGE_TRANSLATE_SHOW";
        detailpageReciteClick = "RECITE_DETAILPAGE_RECITE_CLICK";
        reciteRereciteClick = "RECITE_RECITEPAGE_RERECITE_CLICK";
        reciteBackClick = "RECITE_RECITEPAGE_BACK_CLICK";
        reciteTipsClick = "RECITE_RECITEPAGE_TIPS_CLICK";
        resultpageShow = "RECITE_RESULTPAGE_SHOW";
        resultpageReciteClick = "RECITE_RESULTPAGE_RECITE_CLICK";
        reciteAlertaBackClick = "RECITE_RECITEPAGE_ALERTA_BACK_CLICK";
        reciteAlertaContinueClick = "RECITE_RECITEPAGE_ALERTA_CONTINUE_CLICK";
        reciteAlertbShow = "RECITE_RECITEPAGE_ALERTB_SHOW";
        reciteAlertbBackClick = "RECITE_RECITEPAGE_ALERTB_BACK_CLICK";
        reciteAlertbContinueClick = "RECITE_RECITEPAGE_ALERTB_CONTINUE_CLICK";
        reciteAlertcBackClick = "RECITE_RECITEPAGE_ALERTC_BACK_CLICK";
        reciteAlertcContinueClick = "RECITE_RECITEPAGE_ALERTC_CONTINUE_CLICK";
        // The instance is built while the class is still initializing, between the two rounds of
        // assignments.
        instance = new StatEvent();
        // The second round writes the same strings as the first, so the values the getters return
        // after class init are unchanged.
        setbookGradeClick = "RECITE_SETBOOK_GRADE_CLICK";
        setbookBookClick = "RECITE_SETBOOK_BOOK_CLICK";
        booklistShow = "RECITE_BOOKLIST_SHOW";
        booklistClick = "RECITE_BOOKLIST_CLICK";
        searchlistClick = "RECITE_SEARCHLIST_CLICK";
        detailpageOrginShow = "RECITE_DETAILPAGE_ORGIN_SHOW";
        detailpageTranslateShow = "RECITE_DETAILPAGE_TRANSLATE_SHOW";
        detailpageReciteClick = "RECITE_DETAILPAGE_RECITE_CLICK";
        reciteRereciteClick = "RECITE_RECITEPAGE_RERECITE_CLICK";
        reciteBackClick = "RECITE_RECITEPAGE_BACK_CLICK";
        reciteTipsClick = "RECITE_RECITEPAGE_TIPS_CLICK";
        resultpageShow = "RECITE_RESULTPAGE_SHOW";
        resultpageReciteClick = "RECITE_RESULTPAGE_RECITE_CLICK";
        reciteAlertaBackClick = "RECITE_RECITEPAGE_ALERTA_BACK_CLICK";
        reciteAlertaContinueClick = "RECITE_RECITEPAGE_ALERTA_CONTINUE_CLICK";
        reciteAlertbShow = "RECITE_RECITEPAGE_ALERTB_SHOW";
        reciteAlertbBackClick = "RECITE_RECITEPAGE_ALERTB_BACK_CLICK";
        reciteAlertbContinueClick = "RECITE_RECITEPAGE_ALERTB_CONTINUE_CLICK";
        reciteAlertcBackClick = "RECITE_RECITEPAGE_ALERTC_BACK_CLICK";
        reciteAlertcContinueClick = "RECITE_RECITEPAGE_ALERTC_CONTINUE_CLICK";
        // The only assignment of settingLoginClick, so it stays null until this line runs during
        // class initialization.
        settingLoginClick = "SETTING_LOGIN_CLICK";
    }

}
