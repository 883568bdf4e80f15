/**
 * Converts a Gregorian date from 1921 to 2019 into a lunar day and month, using a per-year table
 * that records where each lunar month starts. From the same date it derives stem and branch
 * indices for the year, month, day and first hour. computeLunarDate must run first, because it
 * writes the public day, month and dayBranch fields and the private dayCycleIndex and seasonIndex.
 * computeStars then matches those values against rule tables to build comma-separated lists of
 * good and bad star names. getAuspiciousHours turns the day branch into six branch names with
 * their clock-hour ranges.
 */
public final class LunarCalendar {

    /**
     * Written by computeLunarDate. Within 1921-2019 the month ends up in 1-12, because the +20
     * leap marker is removed before the method returns.
     */
    public int lunarDay;
    public int lunarMonth;

    /**
     * Copies of lunarDay and lunarMonth. These are the fields computeStars reads.
     */
    public int day;
    public int month;

    /**
     * Stem and branch of the day's first hour (Tý), both counted from 1.
     */
    public int hourBranch;
    public int hourStem;

    /**
     * Working values from computeLunarDate. Stems run 0-9 and index heavenlyStems; branches run
     * 0-11 and index earthlyBranches. The public fields below are copied from them at the end of
     * the method.
     */
    private int dayStemIndex;
    private int dayBranchIndex;
    public int dayStem;
    public int dayBranch;

    /**
     * Derived from the lunar month and the year stem, then copied to monthStem and monthBranch.
     */
    private int monthStemIndex;
    private int monthBranchIndex;
    public int monthStem;
    public int monthBranch;

    /**
     * Year indices count the lunar year, so January and February dates that still fall in lunar
     * months 11-12 take the previous year's values.
     */
    private int yearStemIndex;
    private int yearBranchIndex;
    public int yearStem;
    public int yearBranch;

    /**
     * Position in the 60-day cycle, from 0 to 59. Since 14 leaves 4 mod 10 and 2 mod 12, its value
     * mod 10 equals dayStemIndex and mod 12 equals dayBranchIndex.
     */
    private int dayCycleIndex;
    /**
     * Index 0 is blank so that a lunar month number 1-12 can index the array directly.
     */
    public String[] monthNames = {"", "giêng", "hai", "ba", "tư", "năm", "sáu", "bảy", "tám", "chín", "mười", "một", "chạp"};
    /**
     * Selects the row of seasonStarRules and seasonSecondaryRules. It is set from the solar date,
     * not the lunar one, and keeps its previous value, initially 0, when solarMonth is outside
     * 1-12.
     */
    private int seasonIndex = 0;

    public String primaryStarText;
    public String secondaryStarText;

    /**
     * Sixty names. Entries 0-49 pair row by row with primaryStarRules, and entries 50-59 pair with
     * the ten columns of seasonStarRules.
     */
    private String[] primaryStarNames = {
        /* Indices 0-29 */
        "Thiên Đức", "Nguyệt Đức", "Thiên Đức Hợp", "Nguyệt Đức Hợp",
        "Thiên Hỉ", "Thiên Phú", "Thiên Thành", "Thiên Quan",
        "Thiên Y", "Thiên Mã", "Thiên Tài", "Địa Tài",
        "Nguyệt Tài", "Nguyệt Ân", "Nguyệt Không", "Minh Tinh",
        "Thánh Tâm", "Ngũ Phúc", "Lộc Khố", "Phúc Sinh",
        "Cát Khánh", "Âm Đức", "Hoạt Diệu", "Giải Thần",
        "Sinh Khí", "Tinh Phù", "Ích Hậu", "Tục Thế",
        "Yếu An", "Dịch Mã",

        "Quan Nhật", /* Index 30 */
        "Dân Nhật", /* Index 31 */
        "Thủ Nhật", /* Index 32 */
        "Tam Hợp", /* Index 33 */
        "Tam Hợp", /* Index 34 */
        "Vượng Nhật", /* Index 35 */
        "Lục Hợp", /* Index 36 */

        "Thanh Long Hoàng Đạo", /* Index 37 */
        "Minh Đường Hoàng Đạo", /* Index 38 */
        "Kim Qũy Hoàng Đạo", /* Index 39 */
        "Thiên Đức Hoàng Đạo", /* Index 40 */
        "Ngọc Đường Hoàng Đạo", /* Index 41 */
        "Tư Mệnh Hoàng Đạo", /* Index 42 */

        "Thiên Phúc", /* Index 43 */
        "U Vi Tinh", /* Index 44 */
        "Mãn Đức Tinh", /* Index 45 */
        "Kính Tâm", /* Index 46 */
        "Tuế Hợp", /* Index 47 */
        "Phổ Hộ", /* Index 48 */
        "Nguyệt Giải", /* Index 49 */
        "Thiên Qúy", /* Index 50 */
        "Thiên Qúy", /* Index 51 */
        "Thiên Tích", /* Index 52 */
        "Mẫu Thương", /* Index 53 */
        "Mẫu Thương", /* Index 54 */
        "Phúc Hậu", /* Index 55 */
        "Tương Nhật", /* Index 56 */
        "Tương Nhật", /* Index 57 */
        "Đại Hồng Sa",/* Index 58 */
        "Đại Hồng Sa", /* Index 59 */};
    /**
     * Seventy-six names. Entries 0-56 pair row by row with secondaryStarRules, and entries 57-75
     * pair with the nineteen columns of seasonSecondaryRules.
     */
    private String[] secondaryStarNames = {
        "Thiên Cương", "Thiên Lại", "Thiên Ôn", "Thiên Ngục",
        "Thiên Bổng", "Thiên Cẩu", "Thiên Tặc", "Địa Tặc",
        "Thiên Hỏa", "Địa Hỏa", "Nguyệt Hỏa", "Nguyệt Yếm Đại Họa",
        "Nguyệt Phá", "Nguyệt Sát Nguyệt Hư", "Thụ Tử", "Tử Khí",
        "Tiểu Hồng Sa", "Hoàng Sa", "Lục Bất Thành", "Đại Hao",
        "Tiểu Hao", "Thần Cách", "Nhân Cách", "Chu Tước Hắc Đạo",
        "Bạch Hổ Hắc Đạo", "Huyền Vũ Hắc Đạo", "Câu Trận Hắc Đạo", "Mộc Mã Sát",
        "Phi Ma Sát", "Ngũ Qủy", "Phá Bại", "Ương Bại",
        "Câu Giảo", "Lôi Công", "Lâm Nhật", "Băng Tiêu Ngõa Hãm",
        "Hà Khôi", "Phi Liêm", "Khô Tiêu", "Vãng Tòa",
        "Cửu Không", "Nhập Tòa", "Huyết Kị", "Huyết Chi",
        "Trùng Tang", "Trùng Phục", "Thổ Phủ", "Thổ Ôn",
        "Thổ Kị", "Thổ Kị", "Dương Công Kị", "Âm Thác",
        "Dương Thác", "Sát Chủ", "Qủa Tú", "Cô Thần",
        "Không Phòng", "Nguyệt Kiến Chuyển Sát", "Hoang Vu", "Hoang Vu",
        "Hoang Vu", "Bàng Chính Phát", "Bàng Chính Phát", "Lỗ Ban Sát",
        "Ngũ Hư", "Ngũ Hư", "Ngũ Hư", "Phủ Đầu Sát",
        "Tứ Thời Đại Mộ", "Đao Chiêm Sát", "Đao Chiêm Sát","Thổ Cấm",
        "Ly Sàng", "Tứ Thời Cô Qủa", "Tam Tang", "Thiên Địa Chính Chuyển",};
    /**
     * One row per star and one column per lunar month, indexed by month - 1. A cell from 0 to 11
     * matches a day branch, 20-29 matches a day stem plus 20, 100 and up matches a lunar day plus
     * 100, and 200-259 matches a cycle position plus 200. These ranges do not overlap, and -1
     * matches nothing.
     */
    private int[][] primaryStarRules = {
        {23, 8, 28, 27, 11, 20, 29, 2, 22, 21, 5, 26},/* Thiên Đức */
        {22, 20, 28, 26, 22, 20, 28, 26, 22, 20, 28, 26}, /* Nguyệt Đức */
        {28, 5, 23, 22, 2, 25, 24, 11, 27, 26, 8, 21}, /* Thiên Đức Hợp */
        {27, 25, 23, 21, 27, 25, 23, 21, 27, 25, 23, 21}, /* Nguyệt Đức Hợp */
        {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, /* Thiên Hỉ */
        {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3}, /* Thiên Phú */
        {7, 9, 11, 1, 3, 5, 7, 9, 11, 1, 3, 5}, /* Thiên Thành */
        {10, 0, 2, 4, 6, 8, 10, 0, 2, 4, 6, 8}, /* Thiên Quan */
        {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0}, /* Thiên Y */
        {6, 8, 10, 0, 2, 4, 6, 8, 10, 0, 2, 4}, /* Thiên Mã */
        {4, 6, 8, 10, 0, 2, 4, 6, 8, 10, 0, 2}, /* Thiên Tài */
        {5, 7, 9, 11, 1, 3, 5, 7, 9, 11, 1, 3}, /* Địa Tài */
        {6, 5, 5, 7, 9, 11, 6, 5, 5, 7, 9, 11}, /* Nguyệt Tài */
        {22, 23, 26, 25, 202, 27, 28, 29, 26, 21, 20, 27}, /* Nguyệt Ân */
        {28, 26, 22, 20, 28, 26, 22, 20, 28, 26, 22, 20}, /* Nguyệt Không */
        {8, 10, 0, 2, 4, 6, 8, 10, 0, 2, 4, 6}, /* Minh Tinh */
        {11, 5, 0, 6, 1, 7, 2, 8, 3, 9, 4, 10}, /* Thánh Tâm */
        {11, 2, 5, 8, 11, 2, 5, 8, 11, 2, 5, 8}, /* Ngũ Phúc */
        {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3}, /* Lộc Khố */
        {9, 3, 10, 4, 11, 5, 0, 6, 1, 7, 2, 8}, /* Phúc Sinh */
        {9, 2, 11, 4, 1, 6, 3, 8, 5, 10, 7, 0}, /* Cát Khánh */
        {9, 7, 5, 3, 1, 11, 9, 7, 5, 3, 1, 11}, /* Âm Đức */
        {5, 10, 7, 0, 9, 2, 11, 4, 1, 6, 3, 8}, /* Hoạt Diệu */
        {8, 8, 10, 10, 0, 0, 2, 3, 4, 4, 6, 6}, /* Giải Thần */
        {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, /* Sinh Khí */
        {8, 2, 9, 3, 10, 4, 11, 5, 0, 6, 1, 7}, /* Tinh Phù */
        {0, 6, 1, 7, 2, 8, 3, 9, 4, 10, 5, 11}, /* Ích Hậu */
        {1,7 ,2, 8, 3, 9, 4, 10, 5, 11, 6, 0}, /* Tục Thế */
        {2, 8, 3, 9, 4, 10, 5, 11, 6, 0, 7, 1}, /* Yếu An */
        {8, 11, 2, 5, 8, 11, 2, 5, 8, 11, 2, 5}, /* Dịch Mã */

        {3, 3, 3, 6, 6, 6, 9, 9, 9, 1, 1, 1}, /* Quan Nhật */
        {6, 6, 6, 9, 9, 9, 1, 1, 1, 3, 3, 3}, /* Dân Nhật */
        {9, 9, 9, 1, 1, 1, 3, 3, 3, 6, 6, 6}, /* Thủ Nhật */
        {20, 21, 3, 22, 23, 6, 26, 27, 9, 28, 29, 0}, /* Tam Hợp */
        {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5}, /* Tam Hợp */
        {10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, /* Vượng Nhật */
        {11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0}, /* Lục Hợp */
        {0, 2, 4, 6, 8, 10, 0, 2, 4, 6, 8, 10}, /* Thanh Long Hoàng Đạo */
        {1, 3, 5, 7, 9, 11, 1, 3, 5, 7, 9, 11}, /* Minh Đường Hoàng Đạo */
        {4, 6, 8, 10, 0, 2, 4, 6, 8, 10, 0, 2}, /* Kim Qũy Hoàng Đạo */
        {5, 7, 9, 11, 1, 3, 5, 7, 9, 11, 1, 3}, /* Thiên Đức Hoàng Đạo */
        {7, 9, 11, 1, 3, 5, 7, 9, 11, 1, 3, 5}, /* Ngọc Đường Hoàng Đạo */
        {10, 0, 2, 4, 6, 8, 10, 0, 2, 4, 6, 8}, /* Tư Mệnh Hoàng Đạo */
        {25, 24, -1, 27, 26, -1, 21, 20, -1, 23, 22, -1}, /* Thiên Phúc */
        {11, 4, 1, 6, 3, 8, 5, 10, 7, 0, 9, 2}, /* U Vi Tinh */
        {2, 7, 4, 9, 6, 11, 8, 1, 10, 3, 0, 5},/*  Mãn Đức Tinh */
        {7, 1, 8, 2, 9, 3, 10, 4, 11, 5, 0, 6}, /* Kính Tâm */
        {1, 0, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2}, /* Tuế Hợp */
        {8, 2, 9, 3, 10, 4, 11, 5, 0, 6, 1, 7}, /* Phổ Hộ */
        {8, 8, 9, 9, 10, 10, 11, 11, 6, 6, 7, 7}, /* Nguyệt Giải */};
    /**
     * Same cell encoding and month columns as primaryStarRules, with 57 rows that line up with the
     * first 57 secondary names.
     */
    private int[][] secondaryStarRules = {
        {5, 0, 7, 2, 9, 4, 11, 6, 1, 8, 3, 10}, /* Thiên Cương */
        {9, 6, 3, 0, 9, 6, 3, 0, 9, 6, 3, 0},/*  Thiên Lại */
        {7, 10, 4, 2, 6, 0, 9, 8, 5, 11, 1, 3}, /* Thiên Ôn */
        {0, 3, 6, 9, 0, 3, 6, 9, 0, 3, 6, 9}, /* Thiên Ngục */
        {6, 8, 10, 0, 2, 4, 6, 8, 10, 0, 2, 4}, /* Thiên Bổng */
        {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},/*  Thiên Cẩu */
        {4, 9, 2, 7, 0, 5, 10, 3, 8, 1, 6, 11},/*  Thiên Tặc */
        {1, 0, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2},/*  Địa Tặc */
        {0, 3, 6, 9, 0, 3, 6, 9, 0, 3, 6, 9},/*  Thiên Hỏa */
        {10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11}, /* Địa Hỏa */
        {5, 4, 3, 2, 1, 0, 11, 10, 9, 8, 7, 6}, /* Nguyệt Hỏa */
        {10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 11},/*  Nguyệt Yếm Đại Họa */
        {8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7},/*  Nguyệt Phá */
        {1, 10, 7, 4, 1, 10, 7, 4, 1, 10, 7, 4},/*  Nguyệt Sát Nguyệt Hư */
        {10, 4, 11, 5, 0, 6, 1, 7, 2, 8, 3, 9},/*  Thụ Tử */
        {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5},/*  Tử Khí */
        {5, 9, 1, 5, 1, 9, 5, 1, 9, 5, 9, 1}, /* Tiểu Hồng Sa */
        {6, 2, 0, 6, 2, 0, 6, 2, 0, 6, 2, 0}, /*Hoàng Sa */
        {2, 6, 10, 5, 9, 1, 8, 0, 4, 11, 3, 7}, /* Lục Bất Thành */
        {6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5}, /* Đại Hao */
        {5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4},/*  Tiểu Hao */
        {5, 3, 1, 11, 9, 7, 5, 3, 1, 11, 9, 7}, /* Thần Cách */
        {9, 7, 5, 3, 1, 11, 9, 7, 5, 3, 1, 11}, /* Nhân Cách */
        {3, 5, 7, 9, 11, 1, 3, 5, 7, 9, 11, 1}, /* Chu Tước Hắc Đạo */
        {6, 8, 10, 0, 2, 4, 6, 8, 10, 0, 2, 4}, /* Bạch Hổ Hắc Đạo */
        {9, 11, 1, 3, 5, 7, 9, 11, 1, 3, 5, 7}, /* Huyền Vũ Hắc Đạo */
        {11, 1, 3, 5, 7, 9, 11, 1, 3, 5, 7, 9}, /* Câu Trận Hắc Đạo */
        {5, 7, 9, 8, 10, 0, 11, 1, 3, 2, 4, 6}, /* Mộc Mã Sát */
        {0, 9, 6, 3, 0, 9, 6, 3, 0, 9, 6, 3}, /* Phi Ma Sát */
        {6, 2, 4, 9, 3, 8, 1, 5, 0, 11, 7, 10}, /* Ngũ Qủy */
        {8, 10, 0, 2, 4, 6, 8, 10, 0, 2, 4, 6}, /* Phá Bại */
        {3, 2, 1, 0, 11, 10, 9, 8, 7, 6, 5, 4}, /* Ương Bại */
        {11, 6, 1, 8, 3, 10, 5,  0, 7, 2, 9, 4}, /* Câu Giảo */
        {2, 11, 5, 8, 2, 11, 5, 8, 2, 11, 5, 8},/*  Lôi Công */
        {6, 11, 8, 1, 10, 3, 0, 5, 2, 7, 4, 9},/*  Lâm Nhật */
        {5, 0, 1, 8, 3, 10, 11, 6, 7, 2, 9, 4},/*  Băng Tiêu Ngõa Hãm */
        {11, 6, 1, 8, 3, 10, 5, 0, 7, 2, 9, 4}, /* Hà Khôi */
        {10, 5, 6, 7, 2, 3, 4, 11, 0, 1, 8, 9}, /* Phi Liêm */
        {4, 1, 10, 7, 3, 0, 9, 6, 2, 11, 8, 5},/*  Khô Tiêu */
        {2, 5, 8, 11, 3, 6, 9, 0, 4, 7, 10, 1}, /* Vãng Tòa */
        {4, 1, 10, 7, 3, 0, 9, 6, 2, 11, 8, 5},/*  Cửu Không */
        {11, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, /* Nhập Tòa */
        {1, 7, 2, 8, 3, 9, 4, 10, 5, 11, 6, 0}, /* Huyết Kị */
        {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0},/*  Huyết Chi */
        {20, 21, 25, 22, 23, 25, 26, 27, 25, 28, 29, 25},/*  Trùng Tang */
        {26, 27, 25, 28, 29, 24, 20, 21, 25, 28, 29,25},/* Trùng Phục */
        {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1},/*  Thổ Phủ */
        {4, 5, 6, 7, 8, 9, 10, 11,0, 1, 2, 3},/*  Thổ Ôn */
        {2, 5, 8, 11, 3, 6, 9, 0, 4, 7, 10, 1},/*  Thổ Kị */
        {106, 113, 112, 118, 116, 124, 109, 127, 104, 114, 128, 108},/* Thổ Kị */
        {113, 111, 109, 107, 105, 103, 101, 127, 125, 123, 121, 119},/*  Dương Công Kị */
        {246, 257, 256, 243, 242, 253, 240, 251, 250, 249, 248, 259},/*  Âm Thác */
        {250, 251, 240, 253, 242, 243, 256, 257, 246, 259, 248, 249},/*  Dương Thác */
        {5, 0, 7, 3, 8, 10, 1, 11, 6, 9, 2, 4}, /* Sát Chủ */
        {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},/*  Qủa Tú */
        {10, 4, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9},/*  Cô Thần */
        {4, 6, 0, 10, 11, 7, 3, 6, 2, 8, 9, 1} /* Không Phòng */,};
    /**
     * Four rows chosen by seasonIndex. Column i holds the rule for primaryStarNames[50 + i], in
     * the same cell encoding as the month tables.
     */
    private int[][] seasonStarRules = {
        {20, 21, 214, 11, 0, 2, 5, 6, 0, 1},
        {22, 23, 230, 2, 3, 5, 4, 10, 4, 5},
        {26, 27, 244, 4, 1, 8, 11, 0, 6, 7},
        {28, 29, 200, 8, 9, 11, 2, 3, 8, 10}};
    /**
     * Four rows chosen by seasonIndex. Column i holds the rule for secondaryStarNames[57 + i].
     */
    private int[][] seasonSecondaryRules = {
        {3, 1, 5, 9, 26, 27, 0, 5, 9, 1, 4, 231, 11, 0, 11, 9, 1, 4, 239},
        {6, 0, 4, 8, 28, 29, 3, 0, 4, 8, 7, 222, 2, 3, 2, 6, 4, 7, 242},
        {9, 3, 7, 11, 20, 21, 6, 3, 7, 11, 9, 237, 5, 6, 5, 11, 7, 10, 233},
        {0, 2, 6, 10, 22, 23, 9, 2, 6, 10, 0, 228, 8, 9, 8, 5, 10, 1, 236}};
    // One row per solar year from 1920; each entry is day * 100 + lunar month,
    // entries above 9000 pack two such values (high and low four digits).
    private int[][] lunarMonthTable = {
        {2012, 1901, 1902, 1803, 1704, 1505, 1506, 1307, 1108, 1109, 1010, 911},
        {812, 701, 902, 703, 704, 505, 406, 307, 108, 93010, 2811, 2812},
        {2701, 2602, 2703, 2604, 2605, 2425, 2306, 2207, 2008, 1909, 1810, 1711},
        {1612, 1501, 1602, 1503, 1404, 1305, 1306, 1107, 1008, 909, 710, 711},
        {512, 401, 502, 303, 304, 105, 106, 72908, 2809, 2710, 2611, 2512},
        {2401, 2202, 2303, 2204, 2124, 2005, 2006, 1807, 1708, 1709, 1510, 1511},
        {1312, 1201, 1302, 1103, 1104, 905, 906, 707, 608, 609, 410, 411},
        {312, 101, 302, 103, 43005, 2806, 2807, 2608, 2509, 2510, 2311, 2312},
        {2201, 2002, 2122, 1903, 1804, 1705, 1606, 1407, 1308, 1209, 1110, 1111},
        {1012, 901, 1002, 903, 804, 605, 606, 407, 208, 209, 10, 113012},
        {2901, 2702, 2903, 2804, 2705, 2506, 2526, 2307, 2108, 2109, 1910, 1911},
        {1812, 1601, 1802, 1703, 1604, 1505, 1406, 1307, 1108, 1009, 910, 811},
        {712, 501, 602, 503, 504, 305, 306, 107, 82909, 2810, 2711, 2612},
        {2501, 2302, 2503, 2404, 2305, 2225, 2206, 2007, 1908, 1809, 1710, 1611},
        {1412, 1301, 1402, 1303, 1204, 1105, 1106, 927, 808, 709, 610, 611},
        {412, 301, 402, 203, 204, 5, 62907, 2808, 2709, 2610, 2511, 2512},
        {2301, 2202, 2203, 2023, 2004, 1805, 1706, 1607, 1508, 1409, 1310, 1311},
        {1212, 1001, 1202, 1003, 904, 805, 706, 507, 408, 309, 210, 211},
        {1123001, -101, 102, 32904, 2805, 2706, 2607, 2427, 2308, 2209, 2110, 2111},
        {1912, 1801, 2002, 1903, 1804, 1605, 1606, 1407, 1208, 1209, 1010, 1011},
        {812, 701, 802, 703, 604, 505, 406, 307, 108, 93010, 2811, 2812},
        {2601, 2502, 2703, 2504, 2505, 2406, 2326, 2207, 2008, 1909, 1810, 1711},
        {1612, 1401, 1602, 1403, 1404, 1305, 1206, 1107, 908, 909, 710, 711},
        {512, 401, 502, 403, 304, 205, 106, 73008, 2809, 2810, 2611, 2612},
        {2401, 2302, 2303, 2204, 2124, 2005, 1906, 1807, 1608, 1609, 1510, 1411},
        {1312, 1201, 1302, 1103, 1104, 905, 806, 707, 508, 509, 410, 411},
        {212, 101, 302, 103, 43005, 2806, 2707, 2608, 2409, 2410, 2311, 2212},
        {2101, 2002, 2222, 2003, 1904, 1805, 1706, 1507, 1408, 1309, 1210, 1111},
        {1012, 901, 1002, 803, 804, 605, 606, 407, 208, 209, 10, 112912},
        {2801, 2702, 2803, 2704, 2705, 2506, 2507, 2327, 2108, 2109, 1910, 1911},
        {1712, 1601, 1702, 1603, 1604, 1405, 1406, 1307, 1108, 1009, 910, 811},
        {712, 501, 702, 503, 504, 405, 306, 207, 8, 92910, 2811, 2712},
        {2601, 2402, 2503, 2304, 2305, 2125, 2106, 1907, 1808, 1809, 1610, 1611},
        {1412, 1301, 1402, 1303, 1204, 1005, 1006, 807, 708, 709, 610, 511},
        {412, 201, 402, 203, 204, 52906, 2907, 2708, 2609, 2610, 2411, 2412},
        {2301, 2102, 2303, 2123, 2004, 1905, 1806, 1707, 1508, 1509, 1310, 1311},
        {1212, 1101, 1102, 1003, 904, 805, 706, 507, 408, 309, 210, 111},
        {123001, -101, 1023003, 2904, 2805, 2706, 2607, 2408, 2328, 2209, 2110, 2011},
        {1912, 1701, 1902, 1803, 1804, 1605, 1606, 1407, 1208, 1209, 1010, 1011},
        {812, 701, 802, 703, 704, 505, 506, 307, 208, 109, 102911, 2912},
        {2701, 2602, 2603, 2504, 2405, 2306, 2326, 2107, 2008, 1909, 1810, 1711},
        {1612, 1401, 1602, 1403, 1404, 1205, 1206, 1007, 908, 909, 710, 711},
        {612, 401, 502, 403, 304, 105, 1063007, 2908, 2809, 2710, 2611, 2612},
        {2401, 2302, 2403, 2304, 2224, 2005, 2006, 1807, 1708, 1609, 1510, 1511},
        {1412, 1201, 1302, 1103, 1104, 905, 806, 707, 508, 509, 310, 311},
        {212, 101, 202, 103, 43005, 2806, 2707, 2608, 2409, 2310, 2211, 2212},
        {2001, 1902, 2103, 2023, 1904, 1805, 1706, 1507, 1408, 1309, 1110, 1111},
        {1012, 801, 1002, 903, 804, 705, 706, 507, 308, 309, 110, 1113012},
        {2801, 2702, 2803, 2604, 2605, 2506, 2407, 2327, 2108, 2109, 1910, 1911},
        {1712, 1501, 1702, 1603, 1504, 1405, 1306, 1207, 1108, 1009, 910, 811},
        {712, 501, 702, 503, 404, 305, 206, 107, 82909, 2910, 2811, 2712},
        {2601, 2402, 2603, 2404, 2305, 2225, 2106, 2007, 1808, 1809, 1710, 1711},
        {1512, 1401, 1402, 1303, 1204, 1005, 1006, 807, 708, 609, 510, 511},
        {312, 201, 402, 203, 204, 52906, 2907, 2708, 2509, 2510, 2411, 2312},
        {2201, 2102, 2303, 2104, 2124, 1905, 1806, 1707, 1508, 1409, 1310, 1211},
        {1112, 1001, 1202, 1003, 1004, 905, 806, 607, 508, 409, 210, 211},
        {123001, -101, 23003, 2804, 2805, 2606, 2607, 2408, 2328, 2209, 2010, 2011},
        {1812, 1701, 1902, 1703, 1704, 1605, 1506, 1407, 1208, 1209, 1010, 1011},
        {812, 601, 802, 603, 604, 505, 406, 307, 108, 109, 102911, 2912},
        {2701, 2502, 2703, 2504, 2505, 2306, 2326, 2207, 2008, 2009, 1910, 1811},
        {1712, 1501, 1602, 1403, 1304, 1205, 1106, 1007, 808, 809, 710, 611},
        {512, 401, 502, 403, 304, 105, 1063007, 2808, 2709, 2710, 2511, 2512},
        {2401, 2302, 2403, 2304, 2224, 2005, 2006, 1807, 1608, 1609, 1410, 1411},
        {1312, 1201, 1402, 1203, 1204, 1005, 906, 807, 608, 509, 410, 311},
        {212, 101, 202, 3, 42905, 2806, 2707, 2608, 2409, 2310, 2211, 2112},
        {2001, 1902, 2022, 1903, 1904, 1705, 1706, 1507, 1408, 1309, 1110, 1111},
        {912, 801, 902, 803, 804, 605, 606, 507, 308, 309, 110, 113012},
        {2801, 2702, 2803, 2704, 2605, 2506, 2507, 2327, 2208, 2209, 2010, 2011},
        {1812, 1601, 1702, 1503, 1504, 1305, 1306, 1107, 1008, 1009, 810, 811},
        {712, 501, 702, 503, 404, 305, 206, 73008, 2909, 2810, 2711, 2712},
        {2601, 2402, 2603, 2404, 2305, 2225, 2106, 1907, 1808, 1709, 1610, 1611},
        {1512, 1401, 1502, 1403, 1304, 1105, 1106, 907, 708, 709, 510, 511},
        {412, 301, 302, 203, 204, 52906, 2907, 2708, 2509, 2510, 2311, 2312},
        {2201, 2002, 2203, 2123, 2004, 1905, 1806, 1707, 1508, 1409, 1310, 1211},
        {1112, 901, 1102, 1003, 1004, 805, 806, 607, 508, 409, 210, 211},
        {123001, -101, 23003, 2904, 2805, 2706, 2607, 2508, 2328, 2309, 2110, 2111},
        {1912, 1801, 1802, 1703, 1604, 1505, 1406, 1307, 1208, 1109, 1010, 911},
        {812, 601, 802, 603, 604, 405, 406, 207, 108, 93010, 2911, 2912},
        {2701, 2602, 2703, 2504, 2505, 2325, 2206, 2107, 2008, 1909, 1810, 1811},
        {1612, 1501, 1702, 1503, 1404, 1305, 1206, 1007, 908, 809, 710, 711},
        {612, 401, 502, 403, 304, 105, 1063007, 2808, 2709, 2610, 2511, 2512},
        {2301, 2202, 2403, 2204, 2224, 2005, 2006, 1807, 1608, 1609, 1410, 1411},
        {1212, 1101, 1302, 1203, 1104, 1005, 906, 807, 608, 509, 410, 311},
        {212, 1, 202, 103, 43005, 2906, 2807, 2708, 2509, 2410, 2311, 2212},
        {2101, 1902, 2022, 1803, 1804, 1705, 1606, 1507, 1308, 1309, 1210, 1111},
        {912, 801, 902, 803, 704, 605, 506, 407, 308, 209, 110, 113012},
        {2801, 2702, 2803, 2704, 2605, 2406, 2407, 2327, 2108, 2109, 2010, 1911},
        {1812, 1601, 1802, 1603, 1604, 1405, 1306, 1207, 1008, 1009, 910, 911},
        {712, 601, 702, 503, 404, 305, 206, 73008, 2809, 2810, 2611, 2612},
        {2501, 2402, 2503, 2404, 2305, 2225, 2106, 1907, 1808, 1709, 1610, 1511},
        {1412, 1301, 1502, 1303, 1304, 1105, 1106, 907, 708, 709, 510, 511},
        {312, 201, 402, 203, 204, 105, 63007, 2808, 2609, 2610, 2411, 2412},
        {2201, 2102, 2103, 2004, 2024, 1805, 1806, 1607, 1508, 1409, 1310, 1211},
        {1112, 901, 1102, 903, 904, 705, 706, 607, 408, 409, 210, 211},
        {123001, -101, 23003, 2804, 2805, 2606, 2607, 2408, 2309, 2329, 2110, 2111},
        {1912, 1801, 1902, 1803, 1704, 1505, 1506, 1307, 1208, 1209, 1110, 1011},
        {912, 701, 802, 603, 604, 405, 306, 207, 83009, 3010, 2811, 2812},
        {2701, 2502, 2703, 2504, 2505, 2306, 2226, 2107, 1908, 1909, 1710, 1711},
        {1612, 1501, 1602, 1503, 1404, 1305, 1206, 1007, 908, 809, 710, 611},
        {512, 401, 602, 403, 404, 205, 206, 72908, 2809, 2710, 2511, 2512},
        {2401, 2202, 2303, 2204, 2224, 2005, 2006, 1807, 1608, 1609, 1410, 1411},};
    /**
     * Indexed by the 0-9 stem indices computed in computeLunarDate; index 0 belongs to the stem
     * the cycle starts from.
     */
    public String heavenlyStems[] = {"Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ",
        "Canh", "Tân", "Nhâm", "Qúy"};
    /**
     * Indexed by the 0-11 branch indices. getAuspiciousHours also walks this array in order,
     * giving branch i the hours 2i-1 to 2i+1, taken mod 24.
     */
    public String earthlyBranches[] = {"Tý", "Sửu", "Dần", "Mão", "Thìn", "Tị",
        "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"};
    /**
     * Index 0 is blank, and the 24 terms follow at indices 1-24.
     */
    public String solarTerms[] = {"", "Tiểu hàn", "Đại hàn",
        "Lập xuân", "Vũ thủy", "Kinh trập", "Xuân phân",
        "Thanh minh", "Cốc vũ", "Lập hạ", "Tiểu mãn",
        "Mang chủng", "Hạ chí", "Tiểu thử", "Đại thử",
        "Lập thu", "Xử thử", "Bạch lộ", "Thu phân",
        "Hàn lộ", "Sương giáng", "Lập đông", "Tiểu tuyết",
        "Đại tuyết", "Đông chí",};
    /**
     * Has 25 entries like solarTerms, so entry i sits beside solarTerms[i], with a blank 0 at
     * index 0.
     */
    public int[] solarTermOffsets = {0,
        6, // 1
        20, // 2
        4, // 3
        19, // 4
        5, // 5
        20, //6
        4, // 7
        19, // 8
        5, // 9
        20, // 10
        5, // 11
        21, // 12
        7, // 13
        22, // 14
        7, // 15
        23, // 16
        7, // 17
        22, // 18
        8, // 19
        23, // 20
        7, // 21
        22, // 22
        7, // 23
        21, // 24
    };
    /**
     * Six strings of twelve characters, one character per branch. getAuspiciousHours picks one by
     * day branch mod 6, so branches six apart share a mask, and each mask has exactly six '1's.
     */
    private String auspiciousHourMasks[] = {"110100101100", "001101001011", "110011010010", "101100110100", "001011001101", "010010110011"};

    

    /**
     * Fills the lunar date, the year, month, day and hour indices, dayCycleIndex and seasonIndex
     * from a solar day, month and year. The month must be 1-12, since it indexes table columns
     * directly. The last lunar day is reached through the previous solar month's entry when the
     * current month's lunar month has not started yet.
     */
    public final void computeLunarDate(int ignoredValue, int solarDay, int solarMonth, int solarYear, boolean ignoredFlag) {
        // The strict bounds accept 1921-2019 only. Keeping 1920 out lets the January lookup of the
        // previous year's row, at index solarYear - 1921, stay at 0 or above.
        if (solarYear > 1920 && solarYear < 2020) {
            int entry;
            // Any value above 9000 is a packed entry, because an unpacked one is at most 31 * 100
            // plus a two-digit month.
            if ((entry = lunarMonthTable[solarYear - 1920][solarMonth - 1]) > 9000) {
                int startCode;
                // The low four digits, the later start in the month, are tried first. For 93010
                // (October 1921) the low part is 3010, so on the 31st the result is lunar day 1 of
                // month 10. On the 15th the test fails, and the high part 9 (day 0, month 9) gives
                // lunar day 15 of month 9.
                if ((startCode = entry % 10000) / 100 < solarDay) {
                    this.lunarDay = solarDay - startCode / 100;
                    this.lunarMonth = Math.abs(startCode % 100);
                } else if ((startCode = entry / 10000) / 100 < solarDay) {
                    this.lunarDay = solarDay - startCode / 100;
                    this.lunarMonth = Math.abs(startCode % 100);
                } else if (solarMonth == 1) {
                    // Read as is, without the %= 10000 unpacking the unpacked path applies further
                    // down.
                    entry = lunarMonthTable[solarYear - 1921][11];
                    this.lunarDay = daysInMonth(12, solarYear - 1) - entry / 100 + solarDay;
                    this.lunarMonth = Math.abs(entry % 100);
                } else {
                    entry = lunarMonthTable[solarYear - 1920][solarMonth - 2];
                    this.lunarDay = daysInMonth(solarMonth - 1, solarYear) - entry / 100 + solarDay;
                    this.lunarMonth = Math.abs(entry % 100);
                }
            } else if (entry / 100 < solarDay) {
                this.lunarDay = solarDay - entry / 100;
                // Math.abs turns the negative remainder of a negative entry into a positive month
                // number.
                this.lunarMonth = Math.abs(entry % 100);
            } else if (solarMonth == 1) {
                // For a packed December entry only the low four digits are kept, since that is the
                // lunar month still running at the end of December.
                if ((entry = lunarMonthTable[solarYear - 1921][11]) > 9000) {
                    entry %= 10000;
                }

                this.lunarDay = daysInMonth(12, solarYear - 1) - entry / 100 + solarDay;
                this.lunarMonth = Math.abs(entry % 100);
            } else {
                if ((entry = lunarMonthTable[solarYear - 1920][solarMonth - 2]) > 9000) {
                    entry %= 10000;
                }

                this.lunarDay = daysInMonth(solarMonth - 1, solarYear) - entry / 100 + solarDay;
                this.lunarMonth = Math.abs(entry % 100);
            }

            // The test runs on lunarMonth before the +20 marker is taken off below. In January
            // 1984 with lunar month 12 the indices are (1984 + 5) % 10 = 9 and (1984 + 7) % 12 =
            // 11. From lunar month 1 of 1984 they are 0 and 0.
            if (solarMonth <= 2 && this.lunarMonth > 10) {
                this.yearStemIndex = (solarYear + 5) % 10;
                this.yearBranchIndex = (solarYear + 7) % 12;
            } else {
                this.yearStemIndex = (solarYear + 6) % 10;
                this.yearBranchIndex = (solarYear + 8) % 12;
            }

            // Counts days so that January 1, 1901 is day 1, first assuming 30-day months.
            // (solarYear - 1901) / 4 counts the leap years from 1904 up to the year before.
            // January 1, 1921 gives 365 * 20 + 5 + 0 + 1 = 7306.
            long dayCount = (long) (365 * (solarYear - 1901) + (solarYear - 1901) / 4) + (long) (solarMonth - 1) * 30 + (long) solarDay;
            // Corrects the 30-day-month guess by the real number of days before the month. Leap
            // April has 91 such days against 90, so it adds 1. In a common year March has 59
            // against 60, so it subtracts 1. The year % 4 test agrees with the calendar across
            // 1901-2099.
            if (solarYear % 4 == 0) {
                switch (solarMonth) {
                    case 1:
                        break;
                    case 2:
                        ++dayCount;
                        break;
                    case 3:
                        break;
                    case 4:
                        ++dayCount;
                        break;
                    case 5:
                        ++dayCount;
                        break;
                    case 6:
                        dayCount += 2L;
                        break;
                    case 7:
                        dayCount += 2L;
                        break;
                    case 8:
                        dayCount += 3L;
                        break;
                    case 9:
                        dayCount += 4L;
                        break;
                    case 10:
                        dayCount += 4L;
                        break;
                    case 11:
                        dayCount += 5L;
                        break;
                    case 12:
                        dayCount += 5L;
                        break;
                }
            } else {
                switch (solarMonth) {
                    case 1:
                        break;
                    case 2:
                        ++dayCount;
                        break;
                    case 3:
                        --dayCount;
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                    case 6:
                        ++dayCount;
                        break;
                    case 7:
                        ++dayCount;
                        break;
                    case 8:
                        dayCount += 2L;
                        break;
                    case 9:
                        dayCount += 3L;
                        break;
                    case 10:
                        dayCount += 3L;
                        break;
                    case 11:
                        dayCount += 4L;
                        break;
                    case 12:
                        dayCount += 4L;
                        break;
                }
            }

            // The int cast applies before %, which is harmless because dayCount stays small in
            // range. With dayCount 7306 (January 1, 1921) the stem is 7310 % 10 = 0, the branch is
            // 7308 % 12 = 0 and the cycle position is 7320 % 60 = 0.
            this.dayStemIndex = (int) (dayCount + 4L) % 10;
            this.dayBranchIndex = (int) (dayCount + 2L) % 12;
            this.dayCycleIndex = (int) (dayCount + 14L) % 60;
            // month values above 20 carry a +20 marker
            if (this.lunarMonth > 20) {
                // A marked (leap) month takes the stem and branch of the month it repeats below.
                this.lunarMonth -= 20;
            }
            // Lunar month 1 gets branch 2, month 11 gets 0 and month 12 gets 1.
            this.monthBranchIndex = (this.lunarMonth + 1) % 12;
            // % binds tighter than <<, so this is (yearStemIndex % 5) * 2 + month + 1, taken mod
            // 10. With year stem 0 the first month gets stem 2; with year stem 7 it gets 4 + 2 =
            // 6.
            this.monthStemIndex = ((this.yearStemIndex % 5 << 1) + this.lunarMonth + 1) % 10;
            this.hourBranch = 1;
            // hourBranch is always 1 here, so hourStem is (dayStemIndex % 5) * 2 + 1, taken mod 10.
            this.hourStem = ((this.dayStemIndex % 5 << 1) + this.hourBranch) % 10;
        } else {
            // Outside the table only these six are zeroed. dayCycleIndex and the month and hour
            // fields keep their earlier values.
            this.yearStemIndex = this.yearBranchIndex = this.dayStemIndex = this.dayBranchIndex = this.lunarDay = this.lunarMonth = 0;
        }

        // computeStars and getAuspiciousHours read these public copies. After an out-of-range
        // year, monthStem and monthBranch still carry the earlier month indices.
        this.day = this.lunarDay;
        this.month = this.lunarMonth;
        this.dayStem = this.dayStemIndex;
        this.dayBranch = this.dayBranchIndex;
        this.monthStem = this.monthStemIndex;
        this.monthBranch = this.monthBranchIndex;
        this.yearStem = this.yearStemIndex;
        this.yearBranch = this.yearBranchIndex;
        
        // The rows run as follows: 0 from February 4 through May 4, 1 from May 5 through the end
        // of July, 2 from August 1 through November 6, and 3 from November 7 through February 3.
        // This is set for any year, in or out of range.
        if (solarMonth == 1) {
            this.seasonIndex = 3;
        } else if (solarMonth == 2 && solarDay < 4) {
            this.seasonIndex = 3;
        } else if (solarMonth == 2 && solarDay >= 4) {
            this.seasonIndex = 0;
        } else if (solarMonth == 3) {
            this.seasonIndex = 0;
        } else if (solarMonth == 4) {
            this.seasonIndex = 0;
        } else if (solarMonth == 5 && solarDay < 5) {
            this.seasonIndex = 0;
        } else if (solarMonth == 5 && solarDay >= 5) {
            this.seasonIndex = 1;
        } else if (solarMonth == 6) {
            this.seasonIndex = 1;
        } else if (solarMonth == 7) {
            this.seasonIndex = 1;
        } else if (solarMonth == 7 && solarDay < 7) {
            this.seasonIndex = 1;
        } else if (solarMonth == 7 && solarDay >= 7) {
            this.seasonIndex = 2;
        } else if (solarMonth == 8) {
            this.seasonIndex = 2;
        } else if (solarMonth == 9) {
            this.seasonIndex = 2;
        } else if (solarMonth == 10) {
            this.seasonIndex = 2;
        } else if (solarMonth == 11 && solarDay < 7) {
            this.seasonIndex = 2;
        } else if (solarMonth == 11 && solarDay >= 7) {
            this.seasonIndex = 3;
        } else if (solarMonth == 12) {
            this.seasonIndex = 3;
        }
    }

    /**
     * Takes a 1-12 month and a year. February has 29 days when the year is divisible by 4, and any
     * other month number returns 31.
     */
    static int daysInMonth(int monthIdx, int year) {
        switch (monthIdx) {
            case 1:
                return 31;
            case 2:
                return year % 4 == 0 ? 29 : 28;
            case 3:
                return 31;
            case 4:
                return 30;
            case 5:
                return 31;
            case 6:
                return 30;
            case 7:
                return 31;
            case 8:
                return 31;
            case 9:
                return 30;
            case 10:
                return 31;
            case 11:
                return 30;
            case 12:
                return 31;
            default:
                return 31;
        }
    }

    /**
     * Reads dayBranch, so computeLunarDate must run first. For dayBranch 0 it returns "Tý(23-1),
     * Sửu(1-3), Mão(5-7), Ngọ(11-13), Thân(15-17), Dậu(17-19)".
     */
    public final String getAuspiciousHours() {
        String result = "";

        int idx = 0;
        for (int branch = 0; branch < 12; ++branch) {
            // dayBranch is 0 or above after computeLunarDate, so dayBranch % 6 stays within the
            // six masks.
            if (this.auspiciousHourMasks[this.dayBranch % 6].charAt(branch) == '1') {
                result = result + this.earthlyBranches[branch];
                // Branch b covers the hours from 2b - 1 to 2b + 1, wrapped to 0-23. For b = 0 the
                // + 23 wraps the start to 23, so it prints 23-1.
                result = result + "(" + ((branch * 2) + 23) % 24 + "-" + (branch * 2 + 1) % 24 + ")";
                // Only the first five matches get a trailing separator, and since every mask has
                // six '1's, the list never ends in a comma.
                if (idx++ < 5) {
                    result += ", ";
                }
            }
        }

        return result;
    }

    /**
     * Needs month between 1 and 12, because it indexes the rule columns with month - 1. This means
     * computeLunarDate must have run with a year from 1921 to 2019; with month 0 the lookup throws
     * ArrayIndexOutOfBoundsException. Good stars go to primaryStarText and bad ones to
     * secondaryStarText, in table order.
     */
    public final void computeStars() {
        String primary = "";
        String secondary = "";
        int index;

        // Covers all 50 rows of primaryStarRules, each checked in this lunar month's column.
        for (index = 0; index < 50; ++index) {
            // Each test checks one cell encoding: the day stem plus 20, the day branch, the cycle
            // position plus 200, and the lunar day plus 100. Because the ranges are disjoint, a
            // cell can match at most one of them. A cell of 202 in month 5 matches only when
            // dayCycleIndex is 2.
            if (this.primaryStarRules[index][this.month - 1] == this.dayCycleIndex % 10 + 20
                    || this.primaryStarRules[index][this.month - 1] == this.dayCycleIndex % 12
                    || this.primaryStarRules[index][this.month - 1] == this.dayCycleIndex + 200
                    || this.primaryStarRules[index][this.month - 1] == this.day + 100) {
                primary = primary + ", " + this.primaryStarNames[index];
            }
        }
        // The ten season columns use the same four tests, against the row chosen by seasonIndex
        // instead of a month column.
        for (index = 0; index < 10; ++index) {
            if (this.seasonStarRules[this.seasonIndex][index] == this.dayCycleIndex % 10 + 20
                    || this.seasonStarRules[this.seasonIndex][index] == this.dayCycleIndex % 12
                    || this.seasonStarRules[this.seasonIndex][index] == this.dayCycleIndex + 200
                    || this.seasonStarRules[this.seasonIndex][index] == this.day + 100) {
                // Season column i maps to name 50 + i, right after the 50 month-ruled stars.
                primary = primary + ", " + this.primaryStarNames[index + 50];
            }
        }

        // Covers all 57 rows of secondaryStarRules, in the lunar month's column.
        for (index = 0; index < 57; ++index) {
            if (this.secondaryStarRules[index][this.month - 1] == this.dayCycleIndex % 10 + 20
                    || this.secondaryStarRules[index][this.month - 1] == this.dayCycleIndex % 12
                    || this.secondaryStarRules[index][this.month - 1] == this.dayCycleIndex + 200
                    || this.secondaryStarRules[index][this.month - 1] == this.day + 100) {
                secondary = secondary + ", " + this.secondaryStarNames[index];
            }
        }

        // The 19 season columns for bad stars, from the seasonIndex row.
        for (index = 0; index < 19; ++index) {
            if (this.seasonSecondaryRules[this.seasonIndex][index] == this.dayCycleIndex % 10 + 20
                    || this.seasonSecondaryRules[this.seasonIndex][index] == this.dayCycleIndex % 12
                    || this.seasonSecondaryRules[this.seasonIndex][index] == this.dayCycleIndex + 200
                    || this.seasonSecondaryRules[this.seasonIndex][index] == this.day + 100) {
                // Season column i maps to secondary name 57 + i.
                secondary = secondary + ", " + this.secondaryStarNames[index + 57];
            }
        }
        // Each list is built with a leading ", ", so substring(1) leaves one leading space. Some
        // days match no bad star, and their list stays empty; every day in 1921-2019 matches a
        // good star.
        primaryStarText = primary.substring(1);
        // With no bad star the empty string is kept, since substring(1) would throw on it.
        secondaryStarText = secondary.length() > 0 ? secondary.substring(1) : secondary;
    }
}
