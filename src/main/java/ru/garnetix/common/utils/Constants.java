/*
 * Collects shared constants: separators and the localized AT string at the top level, then string
 * keys grouped in nested JSON, Args, Signal and PUSH classes, and a few numeric thresholds. Most
 * fields are compile-time constants, which the Java compiler copies into the code that uses them.
 * AT is the exception, because it is computed from a string resource when the class initializes.
 */
package ru.garnetix.common.utils;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;

/**
 * Вспомогательный класс для хранения констант
 */
@SuppressWarnings("WeakerAccess")
public final class Constants {
    /**
     * COMMA, COLON and SPACE are compile-time constants. Reading them does not trigger
     * initialization of Constants, and callers keep the old value until they are recompiled.
     */
    public static final String COMMA = ",";
    public static final String COLON = ":";
    public static final String SPACE = " ";
    /**
     * Not a compile-time constant, since it calls Garnetix.getStr. The first access to AT
     * initializes Constants, so string resources must be available by then. The resource text is
     * padded with a space on each side.
     */
    public static final String AT = " " + Garnetix.getStr(R.string.at) + " ";

    /**
     * Private constructor: only static members of this class are meant to be used.
     */
    private Constants() {
    }

    /**
     * Field names for JSON data. Several values equal those in Args, such as DATA, MESSAGE, DIALOG
     * and LIMIT, so equals treats them as the same string.
     */
    public static class JSON {
        public final static String DIALOG = "dialog";
        public final static String TOKEN = "token";
        public final static String CAPTCHA = "captcha";
        public final static String MESSAGES = "messages";
        public final static String USERS = "users";
        public final static String FAVORITES = "favorites";
        public final static String LIST = "list";
        public final static String MORE = "more";
        public final static String DATA = "data";
        public final static String PARAMS = "params";
        public final static String LIMIT = "limit";
        public final static String MESSAGE = "message";
    }

    /**
     * Key strings whose values, not field names, are what any stored or compared data sees.
     * Changing a value breaks matching with data written under the old one, while renaming a field
     * does not.
     */
    public static class Args {
        public static final String CITY = "city";
        public final static String CALLBACK = "callback";
        public final static String ITEMS = "items";
        public final static String PASSWORD = "password";
        public final static String EMAIL = "email";
        public final static String MESSAGE = "message";
        public final static String CERTIFICATE_ID = "certificate_id";
        public final static String CERTIFICATE = "certificate";
        public final static String DATA = "data";
        public final static String READER = "reader";
        public final static String USER = "user";
        public final static String DIALOG = "dialog";
        public final static String NAME = "name";
        public final static String ENTRY = "entry";
        public final static String DISTANCE = "distance";
        public final static String VALUE = "value";
        public final static String TIME = "time";
        public final static String TEXT = "text";
        public final static String REVIEW = "review";
        public final static String DIALOG_ID = "dialog_id";
        public final static String MESSAGES_ID = "messages_id";
        /**
         * Values mix upper and lower case, for example "ACTIVITY" and "filter". String comparisons
         * here are case-sensitive, so the exact case must be kept.
         */
        public final static String ACTIVITY = "ACTIVITY";
        public static final String VOICE = "com.google.android.googlequicksearchbox";
        public static final String SEARCH = "SEARCH";
        public static final String FAVORITE = "favorite";
        public static final String METHODS = "METHODS";
        public static final String IMAGES = "images";
        public static final String USERS = "users";
        public static final String REVIEWS = "reviews";
        public static final String SERVICES = "services";
        public static final String AWARDS = "AWARDS";
        public static final String AWARDS_STATUS = "AWARDS_STATUS";
        public static final String CONDITIONS = "CONDITIONS";
        public static final String SUPER_ENTRY = "super_entry";
        /**
         * The field name and the stored string differ: code reading this key sees "master_id", not
         * "worker_id".
         */
        public static final String WORKER_ID = "master_id";
        public static final String SERVICE_ID = "service_id";
        public static final String SERVICE = "service";
        public static final String DATE = "date";
        public static final String FUTURE = "past";
        public static final String RECIPIENT_EMAIL = "recipient_email";
        public static final String TYPE = "type";
        public static final String EXTRA = "extra";
        public static final String LINK = "link";
        public static final String URL = "url";
        public static final String IS_PRIVATE = "is_private";
        public static final String GALLERY = "gallery";
        public static final String ENTRY_ID = "entry_id";
        public static final String PHONE_NUMBER_WITHOUT_CODE = "phone_number_without_code";
        public static final String WORKER = "worker";
        public static final String COMPANY = "beauty_shop";
        /**
         * Stored string is "bsID"; as with WORKER_ID and COMPANY, the value rather than the name
         * is what matches.
         */
        public static final String COMPANY_ID = "bsID";
        public static final String WORKER_LIST = "worker_list";
        public static final String COMPANIES = "companies";
        public static final String OFFSET = "offset";
        public static final String LIMIT = "limit";
        public static final String ENTRIES = "entries";
        public static final String DAY_PART = "day_part";
        public static final String FILTER = "filter";
        public static final String DESCRIPTION = "description";
        public static final String PRICE_ID = "price_id";
        public static final String PRICE_ID_VALUE = "price_id_value";
        public static final String PRICE_VALUE = "price_value";
        public static final String PRICE_FIXED = "price_fixed";
        public static final String PRICE_CERTIFICATE = "price_certificate";
        public static final String IS_WORKER = "is_worker";
        public static final String CURRENCY = "currency";
        public static final String EXAMPLES = "examples";
        public static final String HINT = "hint";
        /**
         * Same string as Signal.SUB_FILTER, so the two constants compare equal.
         */
        public static final String SUB_FILTER = "SUB_FILTER";
        public static final String FILTER_NAME = "filter_name";
        public static final String FILTER_TYPE = "filter_type";
        public static final String FROM_FILE = "from_file";
        public static final String FROM_URL = "from_url";
        public static final String COUNTRY = "country";
        public static final String PAGING = "paging";
        public static final String CAPTCHA = "captcha";
        public static final String CATEGORY = "category";
        public static final String BACKGORUND_ID = "background_id";
        public static final String NOTIFICATION = "notification";
        /**
         * Constants.Args.PUSH is this string field, whereas Constants.PUSH refers to the nested
         * class below.
         */
        public static final String PUSH = "PUSH";
        public static final String CODE = "CODE";
        public static final String HISTORY_VERSION = "history_version";
        public static final String LOAD = "loading";
        public static final String LOAD_FINISH = "load_finish";
        public static final String MAPVIEW = "mapViewSaveState";
        public static final String IMAGE = "image";
        public static final String BOOKING_IDS = "booking_ids";
        public static final String VISIBLE = "visible";
        public static final String CONFIRM_CODE = "confirm_code";
        public static final String COMPANY_NAME = "company_name";
        public static final String REQUEST_CODE = "request_code";
        public static final String MESSAGES = "messages";
        public static final String CREATE_MODE = "create_mode";
        public static final String COUTNRY_CODE = "country_code";
        public static final String GROUP_SERVICE_ENABLED = "group_service_enabled";
        public static final String GROUP_SERVICE_ID = "group_service_id";
        public static final String PHONE = "phone";
        public static final String PHONES = "phones";
        public static final String DRAWER_STATE = "drawer_state";
        public static final String MODE = "mode";
        public static final String CRITICAL = "critical";
        public static final String FROM_VISITS = "from_visits";
        public static final String TOOLBAR_COLOR = "toolbar_color";
        public static final String POSITION = "position";
        public static final String FILE = "file";
        public static final String MONTH = "month";
        public static final String ERROR_MESSAGE = "error_message";
        public static final String DISCOUNT_ID = "discount_id";
        public static final String ADDRESS = "address";
        public static final String TITLE = "title";
        public static final String UIPHONE = "uiphone";
    }

    /**
     * Upper-case names kept apart from Args. Signal.FILTER is "FILTER", while Args.FILTER is
     * "filter", so the two do not compare equal.
     */
    public static class Signal {
        public static final String FILTER = "FILTER";
        public static final String CITY = "CITY";
        public static final String DELETE = "DELETE";
        public static final String SUB_FILTER = "SUB_FILTER";
    }

    /**
     * Short codes, mostly one to three letters, whose meanings are given by the comment above each
     * field. TYPE uses "t", ENTRY_ID uses "r" and DIALOG uses "d", so two constants must not share
     * a code.
     */
    public static class PUSH {
        // уведомление
        public final static String NOTIFICATION = "n";
        // бонусы
        public final static String BONUSES = "bn";
        // отзыв
        public final static String REVIEW = "rvn";
        // посещения
        public final static String VISITS = "nrw";
        // акции
        public final static String DISCOUNT = "shares";
        // id диалога
        public final static String DIALOG = "d";
        // текст сообщения
        public final static String MESSAGE = "msg";
        // идентификатор
        public final static String ID = "id";
        // id записи
        public final static String ENTRY_ID = "r";
        // диалог создан
        public final static String DIALOG_CREATE = "dialog_create";
        // диалог изменен
        public final static String DIALOG_CHANGE = "dialog_change";
        // диалог покинут
        public final static String DIALOG_EXIT = "dialog_exit";
        // тип действия
        public final static String TYPE = "t";
    }


    // пороговое значение старта приложения для открытия формы оценки приложения
    static public final int LAUNCH_COUNT = 10;
    // пороговое количество дней с момента установки
    static public final int DAYS_INSTALL = 3;
    // максимальное количество месяцев для выборки актуальных записей
    static public final int PERIOD_MONTHS = 62;
    // формат UTF-8
    static public final String UTF8 = "UTF-8";
}
