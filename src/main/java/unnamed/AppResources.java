package unnamed;

import com.solrefen.botmarket.R;

/**
 * The app's resource ids under the names the code uses. ColorIds are drawables (category, platform and
 * star icons); ActivityResourceIds are view ids.
 */
public final class AppResources {

    public static final class StringIds {
        public static final int O = R.string.favorites_title;
        public static final int X = R.string.column_categories;
        public static final int Y = R.string.column_creator_email;
        public static final int Z = R.string.column_user;
        public static final int aa = R.string.column_url;
        public static final int ab = R.string.column_download_count;
        public static final int ac = R.string.column_image_fs_id;
        public static final int ad = R.string.column_editors_choice;
        public static final int ae = R.string.column_own_theme;
        public static final int af = R.string.column_language;
        public static final int ag = R.string.column_name;
        public static final int ah = R.string.column_rating_count;
        public static final int ai = R.string.column_rating;
        public static final int aj = R.string.column_server_id;
        public static final int ak = R.string.column_platforms;
        public static final int al = R.string.column_tag;
        public static final int am = R.string.column_text;
        public static final int an = R.string.column_user_image;
        public static final int ao = R.string.column_icon_url;
        public static final int accountName = R.string.accountName;
        public static final int accountType = R.string.accountType;
        public static final int app_name = R.string.app_name;
        public static final int as = R.string.tab_editors_choice;
        public static final int at = R.string.tab_most_recent;
        public static final int au = R.string.tab_top_rated;
        public static final int av = R.string.tab_user_bots;
        public static final int ax = R.string.theme_placeholder;
        public static final int allPlatforms = R.string.allPlatforms;
        public static final int bot_by_server_id_path = R.string.bot_by_server_id_path;
        public static final int bot_name = R.string.bot_name;
        public static final int bots_path = R.string.bots_path;
        public static final int cancel = R.string.cancel;
        public static final int categories_hint = R.string.categories_hint;
        public static final int choose_image = R.string.choose_image;
        public static final int close = R.string.close;
        public static final int columnContent = R.string.columnContent;
        public static final int columnCreatedTime = R.string.columnCreatedTime;
        public static final int columnItemId = R.string.column_server_id;
        public static final int columnMarketId = R.string.columnMarketId;
        public static final int columnModifiedTime = R.string.columnModifiedTime;
        public static final int columnTitle = R.string.columnTitle;
        public static final int column_categories = R.string.column_categories;
        public static final int column_creator_email = R.string.column_creator_email;
        public static final int column_download_count = R.string.column_download_count;
        public static final int column_editors_choice = R.string.column_editors_choice;
        public static final int column_icon_url = R.string.column_icon_url;
        public static final int column_image_fs_id = R.string.column_image_fs_id;
        public static final int column_language = R.string.column_language;
        public static final int column_name = R.string.column_name;
        public static final int column_own_theme = R.string.column_own_theme;
        public static final int column_platforms = R.string.column_platforms;
        public static final int column_rating = R.string.column_rating;
        public static final int column_rating_count = R.string.column_rating_count;
        public static final int column_server_id = R.string.column_server_id;
        public static final int column_tag = R.string.column_tag;
        public static final int column_text = R.string.column_text;
        public static final int column_url = R.string.column_url;
        public static final int column_user = R.string.column_user;
        public static final int column_user_image = R.string.column_user_image;
        public static final int cursorListMessage = R.string.cursorListMessage;
        public static final int e = R.string.favorites_back;
        public static final int idPath = R.string.idPath;
        public static final int infoMessage = R.string.infoMessage;
        public static final int infoTitle = R.string.infoTitle;
        public static final int invalidUrlError = R.string.invalidUrlError;
        public static final int itemsPath = R.string.itemsPath;
        public static final int noConnectionError = R.string.noConnectionError;
        public static final int loadError = R.string.loadError;
        public static final int emptyResult = R.string.emptyResult;
        public static final int ok = R.string.ok;
        public static final int primaryColumn = R.string.primaryColumn;
        public static final int projection_first_column = R.string.primaryColumn;
        public static final int projection_second_column = R.string.secondaryColumn;
        public static final int projection_third_column = R.string.tertiaryColumn;
        public static final int provider_authority = R.string.syncAuthority;
        public static final int rateFallbackUriPrefix = R.string.rateFallbackUriPrefix;
        public static final int rateLinkError = R.string.rateLinkError;
        public static final int rateTitleFormat = R.string.rateTitleFormat;
        public static final int rateUriPrefix = R.string.rateUriPrefix;
        public static final int rate_loading = R.string.rate_loading;
        public static final int rate_loading_error = R.string.rate_loading_error;
        public static final int required_field_error = R.string.required_field_error;
        public static final int retry = R.string.retry;
        public static final int secondaryColumn = R.string.secondaryColumn;
        public static final int serviceListMessage = R.string.serviceListMessage;
        public static final int submit = R.string.submit;
        public static final int submit_failed = R.string.submit_failed;
        public static final int submit_rejected = R.string.submit_rejected;
        public static final int submit_success = R.string.submit_success;
        public static final int submit_title = R.string.submit_title;
        public static final int submitting_progress = R.string.submitting_progress;
        public static final int syncAuthority = R.string.syncAuthority;
        public static final int tertiaryColumn = R.string.tertiaryColumn;
        public static final int wifiSettingsButton = R.string.wifiSettingsButton;
        public static final int x = R.string.favorites_empty;
    }

    public static final class ViewIds {
        public static final int B = R.id.favorite;
        public static final int J = R.id.theme_list;
        public static final int N = R.id.row_name;
        public static final int aC = R.id.swipe_refresh;
        public static final int aH = R.id.theme_description;
        public static final int aI = R.id.theme_title;
        public static final int aa = R.id.theme_position;
        public static final int ak = R.id.theme_rating;
        public static final int n = R.id.theme_image;
        public static final int p = R.id.row_thumbnail;
        public static final int t = R.id.row_rating_bar;
        public static final int v = R.id.content;
        public static final int w = R.id.row_count;
        public static final int x = R.id.row_detail;
        public static final int allPlatformsIcon = R.id.allPlatformsIcon;
        public static final int allPlatformsLabel = R.id.allPlatformsLabel;
        public static final int cardDescription = R.id.cardDescription;
        public static final int cardImage = R.id.cardImage;
        public static final int cardPosition = R.id.cardPosition;
        public static final int cardTitle = R.id.cardTitle;
        public static final int categoryList = R.id.categoryList;
        public static final int closeButton = R.id.closeButton;
        public static final int dismissButton = R.id.dismissButton;
        public static final int firstPage = R.id.firstPage;
        public static final int secondPage = R.id.secondPage;
        public static final int thirdPage = R.id.thirdPage;
        public static final int fourthPage = R.id.fourthPage;
        public static final int itemDescription = R.id.itemDescription;
        public static final int itemImage = R.id.itemImage;
        public static final int itemPlatforms = R.id.itemPlatforms;
        public static final int itemPlatformsLayout = R.id.itemPlatformsLayout;
        public static final int itemText = R.id.itemText;
        public static final int itemTitle = R.id.itemTitle;
        public static final int keyboardPage = R.id.starred;
        public static final int list = R.id.list;
        public static final int market_icon = R.id.market_icon;
        public static final int message = R.id.message;
        public static final int name = R.id.name;
        public static final int pickerButton = R.id.pickerButton;
        public static final int platformIcon = R.id.platformIcon;
        public static final int platformLabel = R.id.platformLabel;
        public static final int platformList = R.id.platformList;
        public static final int platformPickerPage = R.id.platforms;
        public static final int platformSearch = R.id.platformSearch;
        public static final int positive_button = R.id.positive_button;
        public static final int preferencesPage = R.id.upload;
        public static final int progress = R.id.progress;
        public static final int rating = R.id.rating;
        public static final int rating_bar = R.id.rating_bar;
        public static final int reloadEmptyView = R.id.reloadEmptyView;
        public static final int recyclerView = R.id.recycler_view;
        public static final int statusView = R.id.status_view;
        public static final int review = R.id.review;
        public static final int serviceCheckBox = R.id.serviceCheckBox;
        public static final int serviceIcon = R.id.serviceIcon;
        public static final int settingsPage = R.id.categories;
        public static final int submitButton = R.id.submitButton;
        public static final int textInput = R.id.textInput;
        public static final int title = R.id.title;
        public static final int urlInput = R.id.urlInput;
    }

    public static final class ActivityResourceIds {
        public static final int cancelButton = R.id.cancelButton;
        public static final int categories_text = R.id.categories_text;
        public static final int close_button = R.id.close_button;
        public static final int company_input = R.id.company_input;
        public static final int dialogMessage = R.id.dialogMessage;
        public static final int dialogTitle = R.id.dialogTitle;
        public static final int dismissButton = R.id.dismissButton;
        public static final int dontShowAgain = R.id.dontShowAgain;
        public static final int icon_card = R.id.icon_card;
        public static final int icon_image = R.id.icon_image;
        public static final int name_input = R.id.name_input;
        public static final int next_button = R.id.next_button;
        public static final int okButton = R.id.okButton;
        public static final int platforms_layout = R.id.platforms_layout;
        public static final int platforms_text = R.id.platforms_text;
        public static final int progress_text = R.id.progress_text;
        public static final int rateButton = R.id.rateButton;
        public static final int rateTitle = R.id.rateTitle;
        public static final int submit_button = R.id.submit_button;
        public static final int tag_input = R.id.tag_input;
        public static final int website_input = R.id.website_input;
    }

    public static final class LayoutIds {
        public static final int D = R.layout.theme_list_fragment;
        public static final int g = R.layout.theme_row;
        public static final int allPlatformsRow = R.layout.all_platforms_row;
        public static final int cardEmptyItem = R.layout.card_empty_item;
        public static final int cardHeader = R.layout.card_header;
        public static final int cardItem = R.layout.card_item;
        public static final int categoryPage = R.layout.category_page;
        public static final int cursorListDialog = R.layout.cursor_list_dialog;
        public static final int cursorListItem = R.layout.cursor_list_item;
        public static final int dialog_rate_bot_market = R.layout.dialog_rate_bot_market;
        public static final int firstPage = R.layout.first_page;
        public static final int secondPage = R.layout.second_page;
        public static final int thirdPage = R.layout.third_page;
        public static final int fourthPage = R.layout.fourth_page;
        public static final int fragment_bot_box_submit = R.layout.fragment_bot_box_submit;
        public static final int infoDialog = R.layout.info_dialog;
        public static final int itemListHeader = R.layout.item_list_header;
        public static final int itemListRow = R.layout.item_list_row;
        public static final int platformPicker = R.layout.platform_picker;
        public static final int platformRow = R.layout.platform_row;
        public static final int rateDialog = R.layout.rate_dialog;
        public static final int serviceListDialog = R.layout.service_list_dialog;
        public static final int serviceListItem = R.layout.service_list_item;
        public static final int textInputDialog = R.layout.text_input_dialog;
    }

    public static final class ColorIds {
        public static final int bot0019 = R.drawable.bot0019;
        public static final int bot001a = R.drawable.bot001a;
        public static final int bot001b = R.drawable.bot001b;
        public static final int bot001c = R.drawable.bot001c;
        public static final int bot001d = R.drawable.bot001d;
        public static final int bot001e = R.drawable.bot001e;
        public static final int bot001f = R.drawable.bot001f;
        public static final int bot0020 = R.drawable.bot0020;
        public static final int bot0021 = R.drawable.bot0021;
        public static final int bot0022 = R.drawable.bot0022;
        public static final int bot0023 = R.drawable.bot0023;
        public static final int bot0024 = R.drawable.bot0024;
        public static final int bot0025 = R.drawable.bot0025;
        public static final int bot0026 = R.drawable.bot0026;
        public static final int bot0027 = R.drawable.bot0027;
        public static final int bot0028 = R.drawable.bot0028;
        public static final int bot0029 = R.drawable.bot0029;
        public static final int bot002a = R.drawable.bot002a;
        public static final int bot002b = R.drawable.bot002b;
        public static final int bot002c = R.drawable.bot002c;
        public static final int bot002d = R.drawable.bot002d;
        public static final int bot002e = R.drawable.bot002e;
        public static final int bot002f = R.drawable.bot002f;
        public static final int bot0030 = R.drawable.bot0030;
        public static final int bot0031 = R.drawable.bot0031;
        public static final int bot0032 = R.drawable.bot0032;
        public static final int bot0033 = R.drawable.bot0033;
        public static final int defaultBot = R.drawable.default_bot;
        public static final int allPlatformsBackground = R.drawable.all_platforms_background;
        public static final int indicator = R.drawable.indicator;
        public static final int amazonEcho = R.drawable.amazon_echo;
        public static final int android = R.drawable.android;
        public static final int discord = R.drawable.discord;
        public static final int email = R.drawable.email;
        public static final int iMessage = R.drawable.imessage;
        public static final int ios = R.drawable.ios;
        public static final int kik = R.drawable.kik;
        public static final int messenger = R.drawable.messenger;
        public static final int skype = R.drawable.skype;
        public static final int slack = R.drawable.slack;
        public static final int sms = R.drawable.sms;
        public static final int telegram = R.drawable.telegram;
        public static final int twitter = R.drawable.twitter;
        public static final int web = R.drawable.web;
        public static final int ratingStarEmpty = R.drawable.star_border;
        public static final int ratingStarFilled = R.drawable.star_full;
        public static final int starBorder = R.drawable.star_border;
        public static final int starFull = R.drawable.star_full;
        public static final int starHalf = R.drawable.star_half;
    }

    public static final class ColorRes {
        public static final int accent = R.color.accent;
        public static final int highlight = R.color.highlight;
        public static final int inactive = R.color.inactive;
    }

    public static final class DimenRes {
        public static final int b = R.dimen.theme_image_size;
        public static final int buttonsTopMargin = R.dimen.buttonsTopMargin;
        public static final int cardImageSize = R.dimen.cardImageSize;
        public static final int categoryMargin = R.dimen.categoryMargin;
        public static final int itemImageSize = R.dimen.itemImageSize;
    }

    public static final class IntegerIds {
        public static final int a = R.integer.theme_view_mode;
    }
}
