/*
 * Holds a fixed, in-memory catalogue of bundled audio tracks and serves it to media playback code.
 * A static initializer registers the tracks once, when the class is first used. Each registration
 * goes through createMediaMetadataCompat, which fills three static maps that share the same media
 * id as key: metadata, drawable resource id, and audio file name. Browsing code gets one playable
 * MediaItem per id from getMediaItems, in the sorted key order of the metadata map. Playback code
 * then looks up a chosen id with getMusicFilename for the file and getMetadata for metadata
 * carrying a decoded album-art Bitmap. Only the static block calls the private registration
 * method, so the maps stay unchanged after class initialization.
 */
package com.dalvera.music_cafe;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static, so the catalogue is shared by all callers in the process and is built
 * before any of its methods return.
 */
public class MusicLibrary {
    /**
     * Metadata keyed by media id. A TreeMap orders keys by String.compareTo, which compares UTF-16
     * code units, so iteration order follows that and not the order of the calls in the static
     * block. For example "Vacation ..." (uppercase V, 0x56) comes before "by_the_sea ..."
     * (lowercase b, 0x62), and every key starting with a Latin letter comes before those starting
     * with kana or kanji.
     */
    private static final TreeMap<String, MediaMetadataCompat> music = new TreeMap<>();
    /**
     * Drawable resource id per media id, read through getAlbumRes when a Bitmap is decoded. The
     * value is boxed, so lookups must guard against a missing key before unboxing.
     */
    private static final HashMap<String, Integer> albumRes = new HashMap<>();
    /**
     * Audio file name per media id, handed out unchanged by getMusicFilename. This class only
     * stores the name and never opens the file.
     */
    private static final HashMap<String, String> musicFileName = new HashMap<>();

    static {
        // Argument order is mediaId, title, artist, album, genre, duration, unit, file name,
        // drawable id, art name. Album and genre are passed as empty strings here. The mediaId is
        // the key for all three maps. The file name is the id with ".ogg" appended. With 141 and
        // TimeUnit.SECONDS, the stored duration becomes 141000 ms.
        createMediaMetadataCompat(
                "3000マイル しんさんわーくす",
                "3000マイル",
                "しんさんわーくす",
                "",
                "",
                141,
                TimeUnit.SECONDS,
                "3000マイル しんさんわーくす.ogg",
                R.drawable.pic_music_cafe001,
                "album_name"
        );

        createMediaMetadataCompat(
                "A10_Pulsar Anonyment",
                "A10 Pulsar",
                "Anonyment",
                "",
                "",
                77,
                TimeUnit.SECONDS,
                "A10_Pulsar Anonyment.ogg",
                R.drawable.pic_music_cafe002,
                "album_name"
        );

        // This id starts with a lowercase letter. It therefore sorts after every id that starts
        // with an uppercase Latin letter, even though it is registered third.
        createMediaMetadataCompat(
                "by_the_sea 田中芳典",
                "by the sea",
                "田中芳典",
                "",
                "",
                276,
                TimeUnit.SECONDS,
                "by_the_sea 田中芳典.ogg",
                R.drawable.pic_music_cafe003,
                "album_name"
        );

        createMediaMetadataCompat(
                "Ceciliaセシリア 田中芳典",
                "Cecilia セシリア",
                "田中芳典",
                "",
                "",
                313,
                TimeUnit.SECONDS,
                "Ceciliaセシリア 田中芳典.ogg",
                R.drawable.pic_music_cafe004,
                "album_name"
        );

        createMediaMetadataCompat(
                "Dance_in_the_Air brightwaltz",
                "Dance in the Air",
                "brightwaltz",
                "",
                "",
                172,
                TimeUnit.SECONDS,
                "Dance_in_the_Air brightwaltz.ogg",
                R.drawable.pic_music_cafe005,
                "album_name"
        );

        createMediaMetadataCompat(
                "Emoi おしょう",
                "Emoi",
                "おしょう",
                "",
                "",
                111,
                TimeUnit.SECONDS,
                "Emoi おしょう.ogg",
                R.drawable.pic_music_cafe006,
                "album_name"
        );

        createMediaMetadataCompat(
                "Family_Happiness Anonyment",
                "Family Happiness",
                "Anonyment",
                "",
                "",
                183,
                TimeUnit.SECONDS,
                "Family_Happiness Anonyment.ogg",
                R.drawable.pic_music_cafe007,
                "album_name"
        );

        createMediaMetadataCompat(
                "Good_Skipping SHUNTA",
                "Good Skipping",
                "SHUNTA",
                "",
                "",
                217,
                TimeUnit.SECONDS,
                "Good_Skipping SHUNTA.ogg",
                R.drawable.pic_music_cafe008,
                "album_name"
        );

        createMediaMetadataCompat(
                "July_Flowers Anonyment",
                "July Flowers",
                "Anonyment",
                "",
                "",
                139,
                TimeUnit.SECONDS,
                "July_Flowers Anonyment.ogg",
                R.drawable.pic_music_cafe009,
                "album_name"
        );

        createMediaMetadataCompat(
                "Jumping_Heart しんさんわーくす",
                "Jumping Heart",
                "しんさんわーくす",
                "",
                "",
                329,
                TimeUnit.SECONDS,
                "Jumping_Heart しんさんわーくす.ogg",
                R.drawable.pic_music_cafe010,
                "album_name"
        );

        createMediaMetadataCompat(
                "KANMIDOKORO しんさんわーくす",
                "KANMIDOKORO",
                "しんさんわーくす",
                "",
                "",
                73,
                TimeUnit.SECONDS,
                "KANMIDOKORO しんさんわーくす.ogg",
                R.drawable.pic_music_cafe011,
                "album_name"
        );

        createMediaMetadataCompat(
                "Long_Way Khaim",
                "Long Way",
                "Khaim",
                "",
                "",
                179,
                TimeUnit.SECONDS,
                "Long_Way Khaim.ogg",
                R.drawable.pic_music_cafe012,
                "album_name"
        );

        createMediaMetadataCompat(
                "mokha Mayo-Cocco",
                "mokha",
                "Mayo-Cocco",
                "",
                "",
                134,
                TimeUnit.SECONDS,
                "mokha Mayo-Cocco.ogg",
                R.drawable.pic_music_cafe013,
                "album_name"
        );

        createMediaMetadataCompat(
                "Morning_glory 作田京輔",
                "Morning glory",
                "作田京輔",
                "",
                "",
                189,
                TimeUnit.SECONDS,
                "Morning_glory 作田京輔.ogg",
                R.drawable.pic_music_cafe014,
                "album_name"
        );

        createMediaMetadataCompat(
                "One_Rainy_Day 田中芳典",
                "One Rainy Day",
                "田中芳典",
                "",
                "",
                136,
                TimeUnit.SECONDS,
                "One_Rainy_Day 田中芳典.ogg",
                R.drawable.pic_music_cafe015,
                "album_name"
        );

        createMediaMetadataCompat(
                "Oregano おしょう",
                "Oregano",
                "おしょう",
                "",
                "",
                108,
                TimeUnit.SECONDS,
                "Oregano おしょう.ogg",
                R.drawable.pic_music_cafe016,
                "album_name"
        );

        createMediaMetadataCompat(
                "Rhodes_Trip Anonyment",
                "Rhodes Trip",
                "Anonyment",
                "",
                "",
                240,
                TimeUnit.SECONDS,
                "Rhodes_Trip Anonyment.ogg",
                R.drawable.pic_music_cafe017,
                "album_name"
        );

        createMediaMetadataCompat(
                "Savon Ryo Lion",
                "Savon Ryo",
                "Lion",
                "",
                "",
                139,
                TimeUnit.SECONDS,
                "Savon Ryo Lion.ogg",
                R.drawable.pic_music_cafe018,
                "album_name"
        );

        createMediaMetadataCompat(
                "So_Good_Today Anonyment",
                "So Good Today",
                "Anonyment",
                "",
                "",
                213,
                TimeUnit.SECONDS,
                "So_Good_Today Anonyment.ogg",
                R.drawable.pic_music_cafe019,
                "album_name"
        );

        createMediaMetadataCompat(
                "Sunday_＆_Manday MFP【Marron Fields Production】",
                "Sunday ＆ Manday",
                "MFP【Marron Fields Production】",
                "",
                "",
                117,
                TimeUnit.SECONDS,
                "Sunday_＆_Manday MFP【Marron Fields Production】.ogg",
                R.drawable.pic_music_cafe020,
                "album_name"
        );

        // The title keeps a colon, but the id and file name use an underscore in its place.
        // Lookups must use the id form, because that is what the maps are keyed on.
        createMediaMetadataCompat(
                "Sunset_at_20_38 伊藤ケイスケ",
                "Sunset at 20:38",
                "伊藤ケイスケ",
                "",
                "",
                218,
                TimeUnit.SECONDS,
                "Sunset_at_20_38 伊藤ケイスケ.ogg",
                R.drawable.pic_music_cafe021,
                "album_name"
        );

        createMediaMetadataCompat(
                "take_it_easy! ISAo",
                "take it easy!",
                "ISAo",
                "",
                "",
                116,
                TimeUnit.SECONDS,
                "take_it_easy! ISAo.ogg",
                R.drawable.pic_music_cafe022,
                "album_name"
        );

        createMediaMetadataCompat(
                "Vacation HIRNES",
                "Vacation",
                "HIRNES",
                "",
                "",
                210,
                TimeUnit.SECONDS,
                "Vacation HIRNES.ogg",
                R.drawable.pic_music_cafe023,
                "album_name"
        );

        // The id, title, artist and file name here end with a space. Map keys compare exactly, so
        // a caller must pass the id with that trailing space or the lookup misses.
        createMediaMetadataCompat(
                "Vanilla おしょう ",
                "Vanilla ",
                "おしょう ",
                "",
                "",
                95,
                TimeUnit.SECONDS,
                "Vanilla おしょう .ogg",
                R.drawable.pic_music_cafe024,
                "album_name"
        );

        // The first id in the block that starts with a non-Latin character. By the code-unit
        // ordering of the TreeMap, it and all later such ids come after every Latin-initial id in
        // getMediaItems.
        createMediaMetadataCompat(
                "ある冬の朝、君の右隣 しんさんわーくす",
                "ある冬の朝、君の右隣",
                "しんさんわーくす",
                "",
                "",
                200,
                TimeUnit.SECONDS,
                "ある冬の朝、君の右隣 しんさんわーくす.ogg",
                R.drawable.pic_music_cafe025,
                "album_name"
        );

        createMediaMetadataCompat(
                "いとつくし しんさんわーくす",
                "いとつくし",
                "しんさんわーくす",
                "",
                "",
                74,
                TimeUnit.SECONDS,
                "いとつくし しんさんわーくす.ogg",
                R.drawable.pic_music_cafe026,
                "album_name"
        );

        createMediaMetadataCompat(
                "おしゃれなカフェ Notzan ACT",
                "おしゃれなカフェ",
                "Notzan ACT",
                "",
                "",
                113,
                TimeUnit.SECONDS,
                "おしゃれなカフェ Notzan ACT.ogg",
                R.drawable.pic_music_cafe027,
                "album_name"
        );

        createMediaMetadataCompat(
                "お昼寝タイム 田中芳典",
                "お昼寝タイム",
                "田中芳典",
                "",
                "",
                98,
                TimeUnit.SECONDS,
                "お昼寝タイム 田中芳典.ogg",
                R.drawable.pic_music_cafe028,
                "album_name"
        );

        createMediaMetadataCompat(
                "まったりライフ 田中芳典",
                "まったりライフ",
                "田中芳典",
                "",
                "",
                241,
                TimeUnit.SECONDS,
                "まったりライフ 田中芳典.ogg",
                R.drawable.pic_music_cafe029,
                "album_name"
        );

        // Like the entry at 322, this id and its file name contain a trailing space before ".ogg",
        // which must be matched exactly.
        createMediaMetadataCompat(
                "アイスコーヒー、デカフェで！！ しんさんわーくす ",
                "アイスコーヒー、デカフェで！！ ",
                "しんさんわーくす ",
                "",
                "",
                200,
                TimeUnit.SECONDS,
                "アイスコーヒー、デカフェで！！ しんさんわーくす .ogg",
                R.drawable.pic_music_cafe030,
                "album_name"
        );

        createMediaMetadataCompat(
                "アフタヌーンのひととき しんさんわーくす",
                "アフタヌーンのひととき",
                "しんさんわーくす",
                "",
                "",
                92,
                TimeUnit.SECONDS,
                "アフタヌーンのひととき しんさんわーくす.ogg",
                R.drawable.pic_music_cafe031,
                "album_name"
        );

        createMediaMetadataCompat(
                "カフェにて朝食を 作田京輔",
                "カフェにて朝食を",
                "作田京輔",
                "",
                "",
                185,
                TimeUnit.SECONDS,
                "カフェにて朝食を 作田京輔.ogg",
                R.drawable.pic_music_cafe032,
                "album_name"
        );

        createMediaMetadataCompat(
                "ギターの唄 ゆうり",
                "ギターの唄",
                "ゆうり",
                "",
                "",
                65,
                TimeUnit.SECONDS,
                "ギターの唄 ゆうり.ogg",
                R.drawable.pic_music_cafe033,
                "album_name"
        );

        createMediaMetadataCompat(
                "スカイブルー しんさんわーくす",
                "スカイブルー",
                "しんさんわーくす",
                "",
                "",
                78,
                TimeUnit.SECONDS,
                "スカイブルー しんさんわーくす.ogg",
                R.drawable.pic_music_cafe034,
                "album_name"
        );

        createMediaMetadataCompat(
                "ボナペティ 田中芳典",
                "ボナペティ",
                "田中芳典",
                "",
                "",
                120,
                TimeUnit.SECONDS,
                "ボナペティ 田中芳典.ogg",
                R.drawable.pic_music_cafe035,
                "album_name"
        );

        createMediaMetadataCompat(
                "レモン＆ライム おしょう",
                "レモン＆ライム",
                "おしょう",
                "",
                "",
                92,
                TimeUnit.SECONDS,
                "レモン＆ライム おしょう.ogg",
                R.drawable.pic_music_cafe036,
                "album_name"
        );

        createMediaMetadataCompat(
                "不思議の森 しんさんわーくす",
                "不思議の森",
                "しんさんわーくす",
                "",
                "",
                222,
                TimeUnit.SECONDS,
                "不思議の森 しんさんわーくす.ogg",
                R.drawable.pic_music_cafe037,
                "album_name"
        );

        createMediaMetadataCompat(
                "今から旅に出よう しんさんわーくす",
                "今から旅に出よう",
                "しんさんわーくす",
                "",
                "",
                160,
                TimeUnit.SECONDS,
                "今から旅に出よう しんさんわーくす.ogg",
                R.drawable.pic_music_cafe038,
                "album_name"
        );

        createMediaMetadataCompat(
                "僕らの日常 しんさんわーくす",
                "僕らの日常",
                "しんさんわーくす",
                "",
                "",
                93,
                TimeUnit.SECONDS,
                "僕らの日常 しんさんわーくす.ogg",
                R.drawable.pic_music_cafe039,
                "album_name"
        );

        createMediaMetadataCompat(
                "冬だより しんさんわーくす",
                "冬だより",
                "しんさんわーくす",
                "",
                "",
                230,
                TimeUnit.SECONDS,
                "冬だより しんさんわーくす.ogg",
                R.drawable.pic_music_cafe040,
                "album_name"
        );

        createMediaMetadataCompat(
                "千歳の如く MAKOOTO",
                "千歳の如く",
                "MAKOOTO",
                "",
                "",
                122,
                TimeUnit.SECONDS,
                "千歳の如く MAKOOTO.ogg",
                R.drawable.pic_music_cafe041,
                "album_name"
        );

        createMediaMetadataCompat(
                "午後のカフェ 佐土原隼人",
                "午後のカフェ",
                "佐土原隼人",
                "",
                "",
                148,
                TimeUnit.SECONDS,
                "午後のカフェ 佐土原隼人.ogg",
                R.drawable.pic_music_cafe042,
                "album_name"
        );

        createMediaMetadataCompat(
                "午後の砂浜 田中芳典",
                "午後の砂浜",
                "田中芳典",
                "",
                "",
                248,
                TimeUnit.SECONDS,
                "午後の砂浜 田中芳典.ogg",
                R.drawable.pic_music_cafe043,
                "album_name"
        );

        createMediaMetadataCompat(
                "夕暮れの砂浜で クラウンジ",
                "夕暮れの砂浜で",
                "クラウンジ",
                "",
                "",
                240,
                TimeUnit.SECONDS,
                "夕暮れの砂浜で クラウンジ.ogg",
                R.drawable.pic_music_cafe044,
                "album_name"
        );

        createMediaMetadataCompat(
                "夕食後のまったりタイム しんさんわーくす",
                "夕食後のまったりタイム",
                "しんさんわーくす",
                "",
                "",
                341,
                TimeUnit.SECONDS,
                "夕食後のまったりタイム しんさんわーくす.ogg",
                R.drawable.pic_music_cafe045,
                "album_name"
        );

        createMediaMetadataCompat(
                "夜の波打ち際 ハップル",
                "夜の波打ち際",
                "ハップル",
                "",
                "",
                120,
                TimeUnit.SECONDS,
                "夜の波打ち際 ハップル.ogg",
                R.drawable.pic_music_cafe046,
                "album_name"
        );

        createMediaMetadataCompat(
                "宵闇ヴィクトリア おしょう",
                "宵闇ヴィクトリア",
                "おしょう",
                "",
                "",
                71,
                TimeUnit.SECONDS,
                "宵闇ヴィクトリア おしょう.ogg",
                R.drawable.pic_music_cafe047,
                "album_name"
        );

        createMediaMetadataCompat(
                "家出娘とバイク野郎 ネコト",
                "家出娘とバイク野郎",
                "ネコト",
                "",
                "",
                116,
                TimeUnit.SECONDS,
                "家出娘とバイク野郎 ネコト.ogg",
                R.drawable.pic_music_cafe048,
                "album_name"
        );

        createMediaMetadataCompat(
                "寒い季節でも しんさんわーくす",
                "寒い季節でも",
                "しんさんわーくす",
                "",
                "",
                127,
                TimeUnit.SECONDS,
                "寒い季節でも しんさんわーくす.ogg",
                R.drawable.pic_music_cafe049,
                "album_name"
        );

        createMediaMetadataCompat(
                "放課後の教室 田中芳典",
                "放課後の教室",
                "田中芳典",
                "",
                "",
                158,
                TimeUnit.SECONDS,
                "放課後の教室 田中芳典.ogg",
                R.drawable.pic_music_cafe050,
                "album_name"
        );

        createMediaMetadataCompat(
                "明日へのカンパネラ しんさんわーくす",
                "明日へのカンパネラ",
                "しんさんわーくす",
                "",
                "",
                125,
                TimeUnit.SECONDS,
                "明日へのカンパネラ しんさんわーくす.ogg",
                R.drawable.pic_music_cafe051,
                "album_name"
        );

        createMediaMetadataCompat(
                "春の音 しんさんわーくす",
                "春の音",
                "しんさんわーくす",
                "",
                "",
                193,
                TimeUnit.SECONDS,
                "春の音 しんさんわーくす.ogg",
                R.drawable.pic_music_cafe052,
                "album_name"
        );

        createMediaMetadataCompat(
                "晴れないね クラウンジ",
                "晴れないね",
                "クラウンジ",
                "",
                "",
                233,
                TimeUnit.SECONDS,
                "晴れないね クラウンジ.ogg",
                R.drawable.pic_music_cafe053,
                "album_name"
        );

        createMediaMetadataCompat(
                "晴れ時々曇り かずち",
                "晴れ時々曇り",
                "かずち",
                "",
                "",
                76,
                TimeUnit.SECONDS,
                "晴れ時々曇り かずち.ogg",
                R.drawable.pic_music_cafe054,
                "album_name"
        );

        createMediaMetadataCompat(
                "朝目覚めたらそこは… しんさんわーくす",
                "朝目覚めたらそこは…",
                "しんさんわーくす",
                "",
                "",
                75,
                TimeUnit.SECONDS,
                "朝目覚めたらそこは… しんさんわーくす.ogg",
                R.drawable.pic_music_cafe055,
                "album_name"
        );

        createMediaMetadataCompat(
                "波間にゆれる しんさんわーくす",
                "波間にゆれる",
                "しんさんわーくす",
                "",
                "",
                196,
                TimeUnit.SECONDS,
                "波間にゆれる しんさんわーくす.ogg",
                R.drawable.pic_music_cafe056,
                "album_name"
        );

        createMediaMetadataCompat(
                "浮ついた気持ちとメリーゴーランド しんさんわーくす",
                "浮ついた気持ちとメリーゴーランド",
                "しんさんわーくす",
                "",
                "",
                184,
                TimeUnit.SECONDS,
                "浮ついた気持ちとメリーゴーランド しんさんわーくす.ogg",
                R.drawable.pic_music_cafe057,
                "album_name"
        );

        createMediaMetadataCompat(
                "潮騒と追憶 しんさんわーくす",
                "潮騒と追憶",
                "しんさんわーくす",
                "",
                "",
                144,
                TimeUnit.SECONDS,
                "潮騒と追憶 しんさんわーくす.ogg",
                R.drawable.pic_music_cafe058,
                "album_name"
        );

        createMediaMetadataCompat(
                "緑の風 田中芳典",
                "緑の風",
                "田中芳典",
                "",
                "",
                279,
                TimeUnit.SECONDS,
                "緑の風 田中芳典.ogg",
                R.drawable.pic_music_cafe059,
                "album_name"
        );

        createMediaMetadataCompat(
                "茜色に染まる二人 しんさんわーくす",
                "茜色に染まる二人",
                "しんさんわーくす",
                "",
                "",
                360,
                TimeUnit.SECONDS,
                "茜色に染まる二人 しんさんわーくす.ogg",
                R.drawable.pic_music_cafe060,
                "album_name"
        );

        createMediaMetadataCompat(
                "銀色世界の日曜日 しんさんわーくす",
                "銀色世界の日曜日",
                "しんさんわーくす",
                "",
                "",
                125,
                TimeUnit.SECONDS,
                "銀色世界の日曜日 しんさんわーくす.ogg",
                R.drawable.pic_music_cafe061,
                "album_name"
        );

        createMediaMetadataCompat(
                "雨の日 おしょう",
                "雨の日",
                "おしょう",
                "",
                "",
                191,
                TimeUnit.SECONDS,
                "雨の日 おしょう.ogg",
                R.drawable.pic_music_cafe062,
                "album_name"
        );

        createMediaMetadataCompat(
                "雨の神様 Shuki Yamamoto",
                "雨の神様",
                "Shuki Yamamoto",
                "",
                "",
                165,
                TimeUnit.SECONDS,
                "雨の神様 Shuki Yamamoto.ogg",
                R.drawable.pic_music_cafe063,
                "album_name"
        );

        createMediaMetadataCompat(
                "雨の降る午後 teii",
                "雨の降る午後",
                "teii",
                "",
                "",
                364,
                TimeUnit.SECONDS,
                "雨の降る午後 teii.ogg",
                R.drawable.pic_music_cafe064,
                "album_name"
        );

        createMediaMetadataCompat(
                "風立ちぬ-Le_vent_se_leve- 田中芳典",
                "風立ちぬ -Le vent se leve-",
                "田中芳典",
                "",
                "",
                194,
                TimeUnit.SECONDS,
                "風立ちぬ-Le_vent_se_leve- 田中芳典.ogg",
                R.drawable.pic_music_cafe065,
                "album_name"
        );

        // The last registration. A new track needs another call in this block with a distinct id.
        // Reusing an existing id makes each of the three put calls replace the earlier entry, so
        // the last registration wins in all three maps.
        createMediaMetadataCompat(
                "黒ねこのボッサ れいな",
                "黒ねこのボッサ",
                "れいな",
                "",
                "",
                122,
                TimeUnit.SECONDS,
                "黒ねこのボッサ れいな.ogg",
                R.drawable.pic_music_cafe066,
                "album_name"
        );
    }

    private static String getAlbumArtUri(String albumArtName) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + "com.google.firebase" + "/drawable/" + albumArtName;
    }

    /**
     * Returns null for an id that was never registered. The containsKey test makes that case
     * explicit rather than relying on get.
     */
    public static String getMusicFilename(String mediaId) {
        return musicFileName.containsKey(mediaId) ? musicFileName.get(mediaId) : null;
    }

    /**
     * The containsKey check matters because the map holds Integer. Unboxing the null that get
     * returns for an unknown id into int would throw NullPointerException, so unknown ids yield 0
     * instead. 0 is not a valid resource id.
     */
    private static int getAlbumRes(String mediaId) {
        return albumRes.containsKey(mediaId) ? albumRes.get(mediaId) : 0;
    }

    /**
     * Decodes a fresh Bitmap from the app resources on every call; nothing is cached. An
     * unregistered id passes resource id 0 to decodeResource.
     */
    public static Bitmap getAlbumBitmap(Context context, String mediaId) {
        return BitmapFactory.decodeResource(context.getResources(),
                MusicLibrary.getAlbumRes(mediaId));
    }

    /**
     * Builds the browse listing: one MediaItem per registered track, all flagged playable and none
     * browsable.
     */
    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        // A new list is created per call, so callers may modify it without affecting the
        // catalogue.
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        // values() of the TreeMap iterates in ascending key order, so the listing order is the
        // code-unit order of the ids.
        for (MediaMetadataCompat metadata : music.values()) {

            // MediaDescription はブラウザでの表示・アイテムのアクティベーションで利用される
            result.add(
                    new MediaBrowserCompat.MediaItem(
                            metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
            ));
        }
        // Holds exactly one item per entry in the metadata map, so it is empty only if nothing was
        // registered.
        return result;
    }

    /**
     * Returns a new metadata object for a registered id with the album-art Bitmap attached. The
     * stored object is left as it was, without a Bitmap.
     */
    public static MediaMetadataCompat getMetadata(Context context, String mediaId) {
        // An id that was never registered gives null here, and the first getString in the copy
        // loop then throws NullPointerException. Callers must pass a registered id.
        MediaMetadataCompat metadataWithoutBitmap = music.get(mediaId);
        // The Bitmap is decoded before the id's metadata is used, so a decode happens even when
        // the id turns out to be unknown.
        Bitmap albumArt = getAlbumBitmap(context, mediaId);

        // 登録済みのメタデータをコピーし、アルバムアートの Bitmap を詰める
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Only these five string keys plus duration are copied. The art URI and display-icon URI
        // strings stored at registration are not carried into the returned metadata, which carries
        // the Bitmap instead.
        for (String key : new String[] {
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                MediaMetadataCompat.METADATA_KEY_ALBUM,
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                MediaMetadataCompat.METADATA_KEY_GENRE,
                MediaMetadataCompat.METADATA_KEY_TITLE
        }) {
            // Values are copied key by key, since a built MediaMetadataCompat is not extended in
            // place here. Album and genre come across as the empty strings they were registered
            // with.
            builder.putString(key, metadataWithoutBitmap.getString(key));
        }
        // The duration is already in milliseconds from registration, e.g. 141000 for a 141-second
        // track, so it is copied without conversion.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                metadataWithoutBitmap.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // The Bitmap from getAlbumBitmap goes under the album-art key. If decoding produced null,
        // that null is what gets stored.
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);
        return builder.build();
    }

    /**
     * Registers one track by building its metadata and writing the same mediaId into all three
     * maps. The private static maps are written only here, and this method is called only from the
     * static block.
     */
    private static void createMediaMetadataCompat(
            String mediaId,
            String title,
            String artist,
            String album,
            String genre,
            long duration,
            TimeUnit durationUnit,
            String musicFilename,
            int albumArtResId,
            String albumArtUrl) {

        // duration を durationUnit の単位からミリ秒に変換して格納する
        MediaMetadataCompat metadata =
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                        .putLong(
                                MediaMetadataCompat.METADATA_KEY_DURATION,
                                TimeUnit.MILLISECONDS.convert(duration, durationUnit)
                        )
                        .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
                        .putString(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                                getAlbumArtUri(albumArtUrl)
                        )
                        .putString(
                                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                                getAlbumArtUri(albumArtUrl)
                        )
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .build();
        // Insertion position is decided by the key's sort order, not by call order. An existing
        // key is replaced.
        music.put(mediaId, metadata);
        // Stored separately from the metadata because MediaMetadataCompat holds strings and longs
        // here, while the Bitmap is decoded later from this int on request.
        albumRes.put(mediaId, albumArtResId);
        // Third and last map write. After it, the id resolves in all three lookups, so
        // getMusicFilename, getAlbumBitmap and getMetadata agree on which ids exist.
        musicFileName.put(mediaId, musicFilename);
    }

    /**
     * Returns the same constant string on every call.
     */
    public static String getRoot() {
        return "root";
    }
}
