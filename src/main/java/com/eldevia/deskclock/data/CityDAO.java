/*
 * Builds the clock's catalogue of world cities and stores which of them the user picked.
 * loadCities reads the string array resource R.array.cities. It takes each item's resource entry
 * name as the city id and splits the item's text at '|' into a names part and a time zone id. It
 * then looks the id up in the static coordinate table and hands everything to parseCity, which
 * returns a City or null. The resulting read-only map is what loadSelectedCities uses to turn ids
 * stored in SharedPreferences back into City objects, and saveSelectedCities writes those ids in
 * the same count-plus-indexed-keys layout that loadSelectedCities reads. The static coordinate
 * table and digit pattern are the only shared state, and both are only read by the methods here.
 */
package com.eldevia.deskclock.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.eldevia.deskclock.LogUtils;
import com.eldevia.deskclock.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static, so callers use the class directly and share one coordinate table and one
 * compiled pattern; final prevents subclassing.
 */
public final class CityDAO {
    // Pattern that matches digits in a string
    public static final Pattern digitPattern = Pattern.compile("\\d+");

    /**
     * Immutable pair of doubles stored per city id in coordinatesById; loadCities copies both
     * fields unchanged into the City it builds, and uses 0.0 for both when an id has no entry.
     */
    public static class CityCoordinates {
        public final double latitude;
        public final double longitude;

        public CityCoordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public class LatLng {}

    // Not all cities in R.array.cities have coordinate data.
    // Coordinates for cities, keyed by city id
    public static final Map<String, CityCoordinates> coordinatesById = new HashMap<>() {{
            // The entries are added by an instance initializer of an anonymous HashMap subclass,
            // which runs once when CityDAO is first loaded. Keys must match the resource entry
            // names that loadCities uses as city ids, or the lookup there misses. The numbering
            // has gaps (there is no "C30", "C41" or "C116" entry, for example), and a city with
            // such an id is still loaded but gets 0.0, 0.0 and a logged warning. Adding a later
            // put with an existing key replaces the earlier value.
            put("C1", new CityCoordinates(5.3600, -4.0083));
            put("C2", new CityCoordinates(5.5500, -0.2167));
            put("C3", new CityCoordinates(9.0300, 38.7400));
            put("C4", new CityCoordinates(36.7525, 3.0420));
            put("C5", new CityCoordinates(-15.7861, 35.0058));
            put("C6", new CityCoordinates(-4.2634, 15.2429));
            put("C7", new CityCoordinates(30.0444, 31.2357));
            put("C8", new CityCoordinates(33.5731, -7.5898));
            put("C9", new CityCoordinates(9.5370, -13.6785));
            put("C10", new CityCoordinates(14.6928, -17.4467));
            put("C11", new CityCoordinates(-6.7924, 39.2083));
            put("C12", new CityCoordinates(11.5886, 43.1451));
            put("C13", new CityCoordinates(8.4850, -13.2350));
            put("C14", new CityCoordinates(-24.6282, 25.9231));
            put("C15", new CityCoordinates(-17.8292, 31.0522));
            put("C16", new CityCoordinates(-26.2041, 28.0473));
            put("C17", new CityCoordinates(0.3476, 32.5825));
            put("C18", new CityCoordinates(15.5007, 32.5599));
            put("C19", new CityCoordinates(-1.9441, 30.0619));
            put("C20", new CityCoordinates(-4.4419, 15.2663));
            put("C21", new CityCoordinates(6.5244, 3.3792));
            put("C22", new CityCoordinates(-29.3167, 27.4833));
            put("C23", new CityCoordinates(2.0469, 45.3182));
            put("C24", new CityCoordinates(-1.2921, 36.8219));
            put("C25", new CityCoordinates(0.3302, 6.7333));
            put("C26", new CityCoordinates(16.7666, -3.0026));
            put("C27", new CityCoordinates(32.8872, 13.1913));
            put("C28", new CityCoordinates(36.8065, 10.1815));
            put("C29", new CityCoordinates(61.2181, -149.9003));
            put("C31", new CityCoordinates(12.5211, -70.0370));
            put("C32", new CityCoordinates(-25.2867, -57.3333));
            put("C33", new CityCoordinates(13.1939, -59.5432));
            put("C34", new CityCoordinates(17.4959, -88.1867));
            put("C35", new CityCoordinates(4.7110, -74.0721));
            put("C36", new CityCoordinates(-34.6037, -58.3816));
            put("C37", new CityCoordinates(21.1619, -86.8515));
            put("C38", new CityCoordinates(10.4806, -66.9036));
            put("C39", new CityCoordinates(19.2869, -81.3674));
            put("C40", new CityCoordinates(41.8781, -87.6298));
            put("C42", new CityCoordinates(12.1696, -68.9900));
            put("C43", new CityCoordinates( 55.7596, -120.2376));
            put("C44", new CityCoordinates(39.7392, -104.9903));
            put("C45", new CityCoordinates(42.3314, -83.0458));
            put("C46", new CityCoordinates(15.4150, -61.3710));
            put("C47", new CityCoordinates(53.5461, -113.4938));
            put("C48", new CityCoordinates(13.6929, -89.2182));
            put("C49", new CityCoordinates(-3.7319, -38.5267));
            put("C50", new CityCoordinates(21.4619, -71.1419));
            put("C51", new CityCoordinates(12.0564, -61.7485));
            put("C52", new CityCoordinates(14.6349, -90.5069));
            put("C53", new CityCoordinates(6.8013, -58.1553));
            put("C54", new CityCoordinates(44.6488, -63.5752));
            put("C55", new CityCoordinates(23.1136, -82.3666));
            put("C56", new CityCoordinates(39.7684, -86.1581));
            put("C57", new CityCoordinates(41.2897, -86.6250));
            put("C58", new CityCoordinates(38.3731, -86.3444));
            put("C59", new CityCoordinates(37.2267, -77.4019));
            put("C60", new CityCoordinates(37.9531, -86.7614));
            put("C61", new CityCoordinates(38.7478, -85.0677));
            put("C62", new CityCoordinates(38.6772, -87.5286));
            put("C63", new CityCoordinates(41.0514, -86.6030));
            put("C64", new CityCoordinates(18.0179, -76.8099));
            put("C65", new CityCoordinates(-16.4897, -68.1193));
            put("C66", new CityCoordinates(-12.0464, -77.0428));
            put("C67", new CityCoordinates(34.0522, -118.2437));
            put("C68", new CityCoordinates(38.2527, -85.7585));
            put("C69", new CityCoordinates(12.1149, -86.2362));
            put("C70", new CityCoordinates(14.6167, -61.0833));
            put("C71", new CityCoordinates(-32.8908, -68.8272));
            put("C72", new CityCoordinates(55.1292, -131.5762));
            put("C73", new CityCoordinates(19.4326, -99.1332));
            put("C74", new CityCoordinates(25.6866, -100.3161));
            put("C75", new CityCoordinates(-34.9011, -56.1645));
            put("C76", new CityCoordinates(45.5017, -73.5673));
            put("C77", new CityCoordinates(25.0343, -77.3963));
            put("C78", new CityCoordinates(40.7128, -74.0060));
            put("C79", new CityCoordinates(47.2741, -101.8318));
            put("C80", new CityCoordinates(47.1164, -101.2996));
            put("C81", new CityCoordinates(46.8450, -101.4114));
            put("C82", new CityCoordinates(8.9824, -79.5199));
            put("C83", new CityCoordinates(33.4484, -112.0740));
            put("C84", new CityCoordinates(10.6418, -61.5167));
            put("C85", new CityCoordinates(18.5944, -72.3074));
            put("C86", new CityCoordinates(18.2208, -66.5901));
            put("C87", new CityCoordinates(18.4861, -69.9312));
            put("C88", new CityCoordinates(-23.5505, -46.6333));
            put("C89", new CityCoordinates(47.5615, -52.7126));
            put("C90", new CityCoordinates(17.3026, -62.7177));
            put("C91", new CityCoordinates(13.9094, -60.9789));
            put("C92", new CityCoordinates(18.3419, -64.9307));
            put("C93", new CityCoordinates(32.5149, -117.0382));
            put("C94", new CityCoordinates(43.6532, -79.3832));
            put("C95", new CityCoordinates(49.2827, -123.1207));
            put("C96", new CityCoordinates(49.8951, -97.1384));
            put("C97", new CityCoordinates(-90.0000, 0.0000));
            put("C98", new CityCoordinates(78.2232, 15.6267));
            put("C99", new CityCoordinates(43.2220, 76.8512));
            put("C100", new CityCoordinates(31.9454, 35.9284));
            put("C101", new CityCoordinates(64.7337, 177.4968));
            put("C102", new CityCoordinates(43.6504, 51.1839));
            put("C103", new CityCoordinates(33.3152, 44.3661));
            put("C104", new CityCoordinates(26.2285, 50.5860));
            put("C105", new CityCoordinates(40.4093, 49.8671));
            put("C106", new CityCoordinates(13.7563, 100.5018));
            put("C107", new CityCoordinates(33.8938, 35.5018));
            put("C108", new CityCoordinates(22.5726, 88.3639));
            put("C109", new CityCoordinates(33.5138, 36.2765));
            put("C110", new CityCoordinates(23.8103, 90.4125));
            put("C111", new CityCoordinates(25.2048, 55.2708));
            put("C112", new CityCoordinates(31.5017, 34.4668));
            put("C113", new CityCoordinates(31.5326, 35.0998));
            put("C114", new CityCoordinates(10.8231, 106.6297));
            put("C115", new CityCoordinates(22.3193, 114.1694));
            put("C117", new CityCoordinates(-6.2088, 106.8456));
            put("C118", new CityCoordinates(31.7683, 35.2137));
            put("C119", new CityCoordinates(34.5553, 69.2075));
            put("C120", new CityCoordinates(24.8607, 67.0011));
            put("C121", new CityCoordinates(27.7172, 85.3240));
            put("C122", new CityCoordinates(3.1390, 101.6869));
            put("C123", new CityCoordinates(29.3759, 47.9774));
            put("C124", new CityCoordinates(22.1987, 113.5439));
            put("C125", new CityCoordinates(14.5995, 120.9842));
            put("C126", new CityCoordinates(23.5880, 58.3829));
            put("C127", new CityCoordinates(11.5564, 104.9282));
            put("C128", new CityCoordinates(39.0392, 125.7625));
            put("C130", new CityCoordinates(16.8661, 96.1951));
            put("C131", new CityCoordinates(24.7136, 46.6753));
            put("C133", new CityCoordinates(37.5665, 126.9780));
            put("C134", new CityCoordinates(31.2304, 121.4737));
            put("C135", new CityCoordinates(1.3521, 103.8198));
            put("C136", new CityCoordinates(25.0330, 121.5654));
            put("C137", new CityCoordinates(35.6892, 51.3890));
            put("C138", new CityCoordinates(32.0853, 34.7818));
            put("C139", new CityCoordinates(35.6762, 139.6503));
            put("C140", new CityCoordinates(47.8864, 106.9057));
            put("C141", new CityCoordinates(32.2949, -64.7851));
            put("C142", new CityCoordinates(28.1248, -15.4300));
            put("C143", new CityCoordinates( 14.9333, -23.5133));
            put("C144", new CityCoordinates(64.1470, -21.9408));
            put("C145", new CityCoordinates(-51.7008, -57.8497));
            put("C146", new CityCoordinates(-34.9285, 138.6007));
            put("C147", new CityCoordinates(-27.4698, 153.0251));
            put("C148", new CityCoordinates(-35.2809, 149.1300));
            put("C149", new CityCoordinates(-12.4634, 130.8456));
            put("C150", new CityCoordinates(-37.8136, 144.9631));
            put("C151", new CityCoordinates(-33.8688, 151.2093));
            put("C152", new CityCoordinates(-31.9505, 115.8605));
            put("C153", new CityCoordinates(-27.4698, 153.0251));
            put("C154", new CityCoordinates(-33.8688, 151.2093));
            put("C155", new CityCoordinates(-37.8136, 144.9631));
            put("C156", new CityCoordinates(47.5615, -52.7126));
            put("C157", new CityCoordinates(52.9399, -106.4509));
            put("C158", new CityCoordinates(-27.1127, -109.3497));
            put("C159", new CityCoordinates(52.3676, 4.9041));
            put("C160", new CityCoordinates(42.5063, 1.5218));
            put("C161", new CityCoordinates(37.9838, 23.7275));
            put("C162", new CityCoordinates(54.5973, -5.9301));
            put("C163", new CityCoordinates(44.7866, 20.4489));
            put("C164", new CityCoordinates(52.5200, 13.4050));
            put("C165", new CityCoordinates(48.1486, 17.1077));
            put("C166", new CityCoordinates(50.8503, 4.3517));
            put("C167", new CityCoordinates(44.4268, 26.1025));
            put("C168", new CityCoordinates(47.4979, 19.0402));
            put("C169", new CityCoordinates(47.0105, 28.8638));
            put("C170", new CityCoordinates(55.6761, 12.5683));
            put("C171", new CityCoordinates(53.3498, -6.2603));
            put("C172", new CityCoordinates(36.1408, -5.3536));
            put("C173", new CityCoordinates(60.1699, 24.9384));
            put("C174", new CityCoordinates(54.1509, -4.4815));
            put("C175", new CityCoordinates(41.0082, 28.9784));
            put("C176", new CityCoordinates(50.4501, 30.5234));
            put("C177", new CityCoordinates(38.7223, -9.1393));
            put("C178", new CityCoordinates(51.5074, -0.1278));
            put("C179", new CityCoordinates(49.6116, 6.1319));
            put("C180", new CityCoordinates(40.4168, -3.7038));
            put("C181", new CityCoordinates(35.8989, 14.5146));
            put("C182", new CityCoordinates(53.9045, 27.5615));
            put("C183", new CityCoordinates(43.7384, 7.4246));
            put("C184", new CityCoordinates(55.7558, 37.6173));
            put("C185", new CityCoordinates(59.9139, 10.7522));
            put("C186", new CityCoordinates(48.8566, 2.3522));
            put("C187", new CityCoordinates(50.0755, 14.4378));
            put("C188", new CityCoordinates(56.9496, 24.1052));
            put("C189", new CityCoordinates(41.9028, 12.4964));
            put("C190", new CityCoordinates(43.9424, 12.4578));
            put("C191", new CityCoordinates(43.8563, 18.4131));
            put("C192", new CityCoordinates(44.9521, 34.1024));
            put("C193", new CityCoordinates(41.9973, 21.4280));
            put("C194", new CityCoordinates(42.6977, 23.3219));
            put("C195", new CityCoordinates(59.3293, 18.0686));
            put("C196", new CityCoordinates(59.4370, 24.7536));
            put("C197", new CityCoordinates(41.9029, 12.4534));
            put("C198", new CityCoordinates(48.2082, 16.3738));
            put("C199", new CityCoordinates(54.6872, 25.2797));
            put("C200", new CityCoordinates(52.2297, 21.0122));
            put("C201", new CityCoordinates(45.8150, 15.9819));
            put("C202", new CityCoordinates(47.3769, 8.5417));
            put("C203", new CityCoordinates(-18.8792, 47.5079));
            put("C204", new CityCoordinates(4.1755, 73.5093));
            put("C205", new CityCoordinates(-20.1609, 57.5012));
            put("C206", new CityCoordinates(-36.8485, 174.7633));
            put("C207", new CityCoordinates(-18.1416, 178.4419));
            put("C208", new CityCoordinates(13.4443, 144.7937));
            put("C209", new CityCoordinates(21.3069, -157.8583));
            put("C210", new CityCoordinates(1.8721, -157.3730));
            put("C211", new CityCoordinates(-22.2763, 166.4572));
            put("C214", new CityCoordinates(17.1274, -61.8468));
            put("C215", new CityCoordinates(30.2672, -97.7431));
            put("C216", new CityCoordinates(42.3601, -71.0589));
            put("C217", new CityCoordinates(51.0447, -114.0719));
            put("C218", new CityCoordinates(39.9612, -82.9988));
            put("C219", new CityCoordinates(32.7767, -96.7970));
            put("C220", new CityCoordinates(35.9606, -83.9207));
            put("C221", new CityCoordinates(35.1495, -90.0490));
            put("C222", new CityCoordinates(25.7617, -80.1918));
            put("C223", new CityCoordinates(44.9778, -93.2650));
            put("C224", new CityCoordinates(45.4215, -75.6972));
            put("C225", new CityCoordinates(39.9526, -75.1652));
            put("C226", new CityCoordinates(45.5155, -122.6789));
            put("C227", new CityCoordinates(32.7157, -117.1611));
            put("C228", new CityCoordinates(37.7749, -122.4194));
            put("C229", new CityCoordinates(40.7608, -111.8910));
            put("C230", new CityCoordinates(37.3382, -121.8863));
            put("C231", new CityCoordinates(13.6894, -89.1872));
            put("C232", new CityCoordinates(47.6062, -122.3321));
            put("C233", new CityCoordinates(38.6270, -90.1994));
            put("C234", new CityCoordinates(38.9072, -77.0369));
            put("C235", new CityCoordinates(29.7604, -95.3698));
            put("C236", new CityCoordinates(29.4241, -98.4936));
            put("C237", new CityCoordinates(30.3322, -81.6557));
            put("C238", new CityCoordinates(39.2904, -76.6122));
            put("C239", new CityCoordinates(36.1627, -86.7816));
            put("C240", new CityCoordinates(43.0389, -87.9065));
            put("C241", new CityCoordinates(35.4676, -97.5164));
            put("C242", new CityCoordinates(36.1699, -115.1398));
            put("C243", new CityCoordinates(35.0844, -106.6504));
            put("C244", new CityCoordinates(32.2226, -110.9747));
            put("C245", new CityCoordinates( 38.5816, -121.4944));
            put("C246", new CityCoordinates(33.7490, -84.3880));
            put("C247", new CityCoordinates(41.4993, -81.6944));
            put("C248", new CityCoordinates(29.9511, -90.0715));
            put("C249", new CityCoordinates(27.9506, -82.4572));
            put("C250", new CityCoordinates( 40.4406, -79.9959));
            put("C251", new CityCoordinates(39.1031, -84.5120));
            put("C252", new CityCoordinates(37.3861, -122.0839));
            put("C253", new CityCoordinates(39.5296, -119.8138));
            put("C254", new CityCoordinates(40.7867, -119.2065));
            put("C255", new CityCoordinates(25.2867, 51.5333));
            put("C256", new CityCoordinates(39.9042, 116.4074));
            put("C257", new CityCoordinates(19.0760, 72.8777));
            put("C258", new CityCoordinates(28.6139, 77.2090));
            put("C259", new CityCoordinates(34.6937, 135.5023));
            put("C260", new CityCoordinates(31.5204, 74.3587));
            put("C261", new CityCoordinates(15.3694, 44.1910));
            put("C262", new CityCoordinates(41.3851, 2.1734));
            put("C263", new CityCoordinates(48.1351, 11.5820));
            put("C264", new CityCoordinates(45.4642, 9.1900));
            put("C265", new CityCoordinates(50.1109, 8.6821));
            put("C266", new CityCoordinates(21.0285, 105.8542));
            put("C267", new CityCoordinates(39.9334, 32.8597));
            put("C268", new CityCoordinates(12.9716, 77.5946));
            put("C269", new CityCoordinates(-15.7975, -47.8919));
            put("C270", new CityCoordinates(-33.9249, 18.4241));
            put("C271", new CityCoordinates(33.7293, 73.0931));
            put("C272", new CityCoordinates(-22.9068, -43.1729));
            put("C273", new CityCoordinates(42.2808, -83.7430));
            put("C274", new CityCoordinates(40.0150, -105.2705));
            put("C275", new CityCoordinates(42.3736, -71.1097));
            put("C276", new CityCoordinates(47.6769, -122.2060));
            put("C277", new CityCoordinates(43.0731, -89.4012));
            put("C278", new CityCoordinates(23.1291, 113.2644));
            put("C279", new CityCoordinates(17.3850, 78.4867));
            put("C280", new CityCoordinates(38.9586, -77.3570));
            put("C281", new CityCoordinates(-19.9167, -43.9345));
            put("C282", new CityCoordinates(-33.4489, -70.6693));
            put("C283", new CityCoordinates(6.3106, -10.8048));
            put("C284", new CityCoordinates(6.9271, 79.8612));
            put("C285", new CityCoordinates(28.6353, -106.0889));
            put("C286", new CityCoordinates(-12.9714, -38.5014));
            put("C287", new CityCoordinates(28.4595, 77.0266));
            put("C288", new CityCoordinates(53.4808, -2.2426));
            put("C290", new CityCoordinates(59.9375, 30.3086));
            put("C291", new CityCoordinates(50.0647, 19.9450));
            put("C292", new CityCoordinates(51.1079, 17.0385));
            put("C293", new CityCoordinates(53.5511, 9.9937));
            put("C294", new CityCoordinates(65.0121, 25.4651));
            put("C295", new CityCoordinates(32.7940, 34.9896));
            put("C296", new CityCoordinates(18.4655, -66.1057));
            put("C297", new CityCoordinates(14.0723, -87.1921));
            put("C298", new CityCoordinates(5.8520, -55.2038));
            put("C299", new CityCoordinates(-0.1807, -78.4678));
            put("C300", new CityCoordinates(46.0569, 14.5058));
            put("C301", new CityCoordinates(37.9500, 58.3833));
            put("C302", new CityCoordinates(15.3229, 38.9251));
            put("C303", new CityCoordinates(4.9031, 114.9398));
            put("C304", new CityCoordinates(4.3947, 18.5582));
            put("C305", new CityCoordinates(13.4549, -16.5790));
            put("C306", new CityCoordinates(42.8746, 74.5698));
            put("C307", new CityCoordinates(11.8816, -15.6178));
            put("C308", new CityCoordinates(-3.3731, 29.3605));
            put("C309", new CityCoordinates(-8.5536, 125.5783));
            put("C310", new CityCoordinates(38.5358, 68.7791));
            put("C311", new CityCoordinates(-8.5199, 179.1962));
            put("C312", new CityCoordinates(-9.4438, 159.9629));
            put("C313", new CityCoordinates(4.8594, 31.5713));
            put("C314", new CityCoordinates(13.1607, -61.2248));
            put("C315", new CityCoordinates(0.4162, 9.4673));
            put("C316", new CityCoordinates(6.1375, 1.2123));
            put("C317", new CityCoordinates(-8.8147, 13.2302));
            put("C318", new CityCoordinates(-15.3875, 28.3228));
            put("C319", new CityCoordinates(7.1164, 171.1854));
            put("C320", new CityCoordinates(3.7523, 8.7741));
            put("C321", new CityCoordinates(-25.9692, 32.5732));
            put("C322", new CityCoordinates(-26.3054, 31.1367));
            put("C323", new CityCoordinates(-11.7042, 43.2402));
            put("C324", new CityCoordinates(12.1348, 15.0557));
            put("C325", new CityCoordinates(7.5, 134.6244));
            put("C326", new CityCoordinates(13.5117, 2.1251));
            put("C327", new CityCoordinates(35.1856, 33.3823));
            put("C328", new CityCoordinates(18.0735, -15.9582));
            put("C329", new CityCoordinates(-21.1393, -175.2048));
            put("C330", new CityCoordinates(12.3714, -1.5197));
            put("C331", new CityCoordinates(6.9147, 158.1611));
            put("C332", new CityCoordinates(18.0237, -63.0458));
            put("C333", new CityCoordinates(42.4304, 19.2594));
            put("C334", new CityCoordinates(-9.4438, 147.1803));
            put("C335", new CityCoordinates(-17.7332, 168.3273));
            put("C336", new CityCoordinates(6.4969, 2.6283));
            put("C337", new CityCoordinates(42.6629, 21.1655));
            put("C338", new CityCoordinates(15.3010, -61.3881));
            put("C339", new CityCoordinates(41.2995, 69.2401));
            put("C340", new CityCoordinates(41.7151, 44.8271));
            put("C341", new CityCoordinates(27.4712, 89.6339));
            put("C342", new CityCoordinates(41.3275, 19.8187));
            put("C343", new CityCoordinates(47.141, 9.5209));
            put("C344", new CityCoordinates(17.9757, 102.6331));
            put("C345", new CityCoordinates(-22.5597, 17.0832));
            put("C346", new CityCoordinates(3.8480, 11.5021));
            put("C347", new CityCoordinates(-0.5477, 166.9209));
            put("C348", new CityCoordinates(40.1776, 44.5126));
            put("C349", new CityCoordinates(37.7394, -25.6687));
        }};

    // Creates a City object from city fields and a lat/long
    public static City parseCity(String cityId, String names, String timeZoneId, double lati, double longi) {
        // Builds one City from a resource entry. cityId is the resource entry name, names is the
        // part before '|', and timeZoneId is the part after it. An unknown zone returns null rather
        // than throwing, while a malformed names part throws.
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);

        // TimeZone.getTimeZone never returns null; an unrecognised id yields the GMT zone instead,
        // so comparing ID strings is how an unknown zone is detected. A resource entry whose zone
        // id is literally "GMT" is therefore dropped as well, because it is indistinguishable from
        // the fallback.
        if (TimeZone.getTimeZone("GMT").getID().equals(tz.getID())) {
            // unknown time zone ids fall back to "GMT", which is not associated with a city
            return null;
        }
        // The names part is split on either '=' or ':', giving up to three fields: short code,
        // city name and an optional separate name. Example: "AB12=Foo:Bar" gives ["AB12", "Foo",
        // "Bar"]; "=Foo" gives ["", "Foo"] because a leading delimiter keeps an empty first field.
        String[] parsing = names.split("[=:]");
        // At least two fields are required. Input with no '=' or ':' (for example "Foo"), or with
        // an empty name after it (for example "AB=", where split drops the trailing empty string),
        // leaves one field and makes this index throw ArrayIndexOutOfBoundsException, which
        // loadCities lets propagate.
        String cityName = parsing[1];
        // An empty code falls back to the first character of the city name: "=Foo" gives short
        // code "F". If the city name itself were empty, substring(0,1) would throw
        // StringIndexOutOfBoundsException.
        String shortCode = !TextUtils.isEmpty(parsing[0]) ? parsing[0] : cityName.substring(0,1);

        // Without a third field the separate name equals the city name, so "AB=Foo" yields "Foo"
        // for both, while "AB=Foo:Bar" yields "Bar".
        String separateCity = parsing.length >= 3 ? parsing[2] : cityName;
        Matcher matcher = digitPattern.matcher(shortCode);
        // -1 marks a short code with no digits; with "AB12=Foo" the matcher finds "12" and id
        // becomes 12.
        int id = -1;
        if (matcher.find()) {
            id = Integer.parseInt(matcher.group());
        }

        // cityId, the numeric id taken from the short code, both names, the resolved zone and the
        // coordinates are passed straight through; parseCity does no further checks.
        return new City(cityId, id, shortCode, cityName, separateCity, tz, lati, longi);
    }

    // Loads city data from resources, joined with the coordinates
    public static Map<String, City> loadCities(final Context context) {
        // Each item of R.array.cities must be a reference to a string resource. The referenced
        // resource's entry name supplies the city id, and its value supplies the "names|zone"
        // text.
        final Resources res = context.getResources();
        // try-with-resources closes the TypedArray when the block exits, whether the loop finishes
        // or one of the checks below throws.
        try (final TypedArray allCitiesArray = res.obtainTypedArray(R.array.cities)) {
            final int citiesCount = allCitiesArray.length();
            // Sized for every item even though items with unknown zones are later skipped, so the
            // map may end up smaller than citiesCount. Two items with the same entry name keep
            // only the later City, since put replaces.
            final Map<String, City> all = new ArrayMap<>(citiesCount);
            for (int i = 0; i < citiesCount; i++) {
                // getResourceId returns the default 0 when the item is not a resource reference.
                // Without a real id there is no entry name to use as the city id, so loading fails
                // for the whole array rather than skipping the item.
                final int resourceId = allCitiesArray.getResourceId(i, 0);
                if (resourceId == 0) {
                    throw new IllegalStateException(String.format(Locale.ENGLISH,
                        "Unable to locate city resource id for index %d", i));
                }
                // The entry name, not the numeric resource id, becomes the key used by
                // coordinatesById, the returned map and the saved preferences. Renaming a string
                // resource therefore changes a city's identity and orphans any stored selection of
                // it.
                final String cityId = res.getResourceEntryName(resourceId);
                // getString resolves the referenced string's value; null means the item could not
                // be read as text, which is treated as fatal like a missing reference.
                final String timezonePair = allCitiesArray.getString(i);
                if (timezonePair == null) {
                    throw new IllegalStateException(String.format("Unable to locate city with id %s", cityId));
                }
                // The regex "[|]" is a character class, so '|' is matched literally instead of
                // acting as alternation. Example: "AB=Foo|Area/Zone" splits into "AB=Foo" and
                // "Area/Zone".
                final String[] parts = timezonePair.split("[|]");
                // Exactly one '|' with non-empty text after it is accepted. No pipe gives one
                // part, two pipes give three, and "names|" also gives one because split discards
                // trailing empty strings; each case throws and aborts the whole load.
                if (parts.length != 2) {
                    throw new IllegalStateException(String.format("Error parsing malformed city %s", timezonePair));
                }

                // Lat/long from the map for each city
                final CityCoordinates coords = coordinatesById.get(cityId);
                final double lati, longi;
                // A missing entry is not an error: the city is kept with 0.0, 0.0 and a warning is
                // logged, so the coordinate table need not cover every resource id.
                if (coords != null) {
                    lati = coords.latitude;
                    longi = coords.longitude;
                } else {
                    lati = 0.0;
                    longi = 0.0;

                    LogUtils.warn("No coordinates found for city: " + cityId);
                }

                // Passes the names part first and the zone id second, the order in which parseCity
                // expects them.
                final City city = parseCity(cityId, parts[0], parts[1], lati, longi);
                // null comes back only for zones that resolve to GMT, so those cities are left out
                // of the map instead of failing the load. Malformed names parts throw from
                // parseCity instead of returning null.
                if (city != null) {
                    all.put(cityId, city);
                }
            }
            // The unmodifiable view lets callers read and look up cities but makes put or remove
            // throw UnsupportedOperationException. No other reference to the backing ArrayMap
            // escapes this method.
            return Collections.unmodifiableMap(all);
        }
    }


    // Loads the list of user-selected cities
    public static List<City> loadSelectedCities(SharedPreferences prefs, Map<String, City> all) {
        // The stored count defines how many indexed keys are read. When the key is absent, the
        // default 0 produces an empty list. A negative stored count would make the ArrayList
        // constructor below throw IllegalArgumentException.
        final int numSelectedCities = prefs.getInt("number_of_cities", 0);
        // The capacity is only a hint; the list can end up shorter than the count because unknown
        // ids are skipped.
        final List<City> selected = new ArrayList<>(numSelectedCities);
        for (int i = 0; i < numSelectedCities; i++) {
            // Reads "city_id_0" through "city_id_<count-1>" in index order, so the list keeps the
            // saved order. A key that is absent, or an id that no longer exists in all (for
            // example after a resource was removed or its zone became unknown), yields null and
            // that position is dropped without shifting any error to the caller.
            final City city = all.get(prefs.getString("city_id_" + i, null));
            if (city != null) {
                selected.add(city);
            }
        }
        // The returned list is a new mutable ArrayList; changing it does not touch the preferences
        // until saveSelectedCities is called.
        return selected;
    }

    /**
     * Saves the selected cities to shared preferences.
     * @param prefs shared preferences store to mutate.
     * @param selected list of user-selected cities.
     */
    public static void saveSelectedCities(SharedPreferences prefs, Collection<City> selected) {
        // All writes go through one editor, so the count and the ids are committed together.
        final SharedPreferences.Editor editor = prefs.edit();
        // Only the count is updated for the length; keys beyond the new count left over from an
        // earlier, longer save stay in the preferences but are never read. Saving 3 cities after 5
        // leaves "city_id_3" and "city_id_4" behind, and loadSelectedCities stops at index 2.
        editor.putInt("number_of_cities", selected.size());
        int i = 0;
        // Indices follow the collection's iteration order, which becomes the order
        // loadSelectedCities returns. Each stored id must equal the key the city has in the map
        // from loadCities, or that city is dropped on the next load. An empty collection writes a
        // count of 0 and no ids.
        for (City city : selected) {
            editor.putString("city_id_" + i, city.getId());
            i++;
        }
        // apply() updates the in-memory preferences right away and writes to disk in the
        // background without reporting failures. A loadSelectedCities call on the same
        // SharedPreferences instance immediately afterwards therefore already sees the new values.
        editor.apply();
    }
}
