/*
 * Keeps the signed-in user's data in one process-wide object. This covers the account and token,
 * counters set from outside, the current location, the profile fields the register wizard fills,
 * and the conditions asked of a spouse. getInstance creates the object lazily; clear drops it, so
 * the next getInstance starts over from resetProfile's defaults. Only getInstance and clear are
 * synchronized; the fields are plain and unguarded.
 */
package com.evdaza.xitie;

/**
 * The signed-in user's data for this process: account, counters, location, and the profile and
 * spouse conditions the register wizard collects. Unset option indexes are -1.
 */
public class UserSession {
    /**
     * Null until the first getInstance call, and again after clear.
     */
    private static UserSession instance;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Package-private, so code in this package such as BaseService.logout can throw the session
     * away; anyone still holding the old object keeps its data.
     */
    static synchronized void clear() {
        instance = null;
    }

    /**
     * Read back through getTicket, not a getter named after the field.
     */
    private String token;
    private String phone;
    private int uid;
    private String nickname;
    private String avatarUrl;
    private int sex;
    private int wantMarry;
    private String birthday;
    private String signature;

    /**
     * Coin counters; only activeCoin has a getter, while totalCoin and updateTime can only be
     * written here.
     */
    private int activeCoin;
    private int totalCoin;
    private int updateTime;
    /**
     * Pull counters, replaced as whole values by their setters.
     */
    private int hasPulledTimes;
    private int lessPulledTimes;

    /**
     * Location fields are not touched by resetProfile: the coordinates start at 0 and the names at
     * null, unlike the profile strings, which start empty.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String town;

    /**
     * Profile fields. Area ids are strings where empty means unset, and the option fields below
     * hold a list position where -1 means none chosen.
     */
    private int height;
    private String liveProvinceId;
    private String liveCityId;
    private String liveTownId;
    private String bornProvinceId;
    private String bornCityId;
    private String bornTownId;
    private String work;
    private int ageLimit;
    private int income;
    private int amativeness;
    private int marriage;
    private int offspring;

    /**
     * Spouse conditions: the age and stature bounds start at 0, the mate's birthplace ids start
     * empty, and dissociation starts at -1.
     */
    private int minAge;
    private int maxAge;
    private int minStature;
    private int maxStature;
    private String mateBornProvinceId;
    private String mateBornCityId;
    private String mateBornTownId;
    private int dissociation;

    /**
     * Created with the session object and never replaced, so a caller may keep the reference for
     * as long as this session lives.
     */
    private final VersionInfo versionInfo = new VersionInfo();

    private UserSession() {
        // Starts from the same defaults a wizard reset gives.
        resetProfile();
    }

    /** Clears what the register wizard fills in. */
    public void resetProfile() {
        // Only wizard fields are reset; token, phone, uid, sex, the counters and the location keep
        // their values, so the wizard can restart without logging out.
        nickname = "";
        birthday = "";
        height = 0;
        liveProvinceId = liveCityId = liveTownId = "";
        bornProvinceId = bornCityId = bornTownId = "";
        work = "";
        // -1 marks an option as not chosen, because 0 is a valid first position.
        ageLimit = income = amativeness = marriage = offspring = -1;
        // 0 here means no bound was given.
        minAge = maxAge = minStature = maxStature = 0;
        mateBornProvinceId = mateBornCityId = mateBornTownId = "";
        dissociation = -1;
    }

    /**
     * getTicket returns the value stored by setToken.
     */
    public String getTicket() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getPhoneNum() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    /**
     * wantMarry is stored but has no getter in this class.
     */
    public void setWantMarry(int wantMarry) { this.wantMarry = wantMarry; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }

    public int getActiveCoin() { return activeCoin; }
    public void setActiveCoin(int activeCoin) { this.activeCoin = activeCoin; }
    public void setTotalCoin(int totalCoin) { this.totalCoin = totalCoin; }
    public void setUpdateTime(int updateTime) { this.updateTime = updateTime; }
    public int getHasPulledTimes() { return hasPulledTimes; }
    public void setHasPulledTimes(int hasPulledTimes) { this.hasPulledTimes = hasPulledTimes; }
    public int getLessPulledTimes() { return lessPulledTimes; }
    public void setLessPulledTimes(int lessPulledTimes) { this.lessPulledTimes = lessPulledTimes; }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getTown() { return town; }
    public void setTown(String town) { this.town = town; }

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getLiveProvinceId() { return liveProvinceId; }
    public void setLiveProvinceId(String id) { this.liveProvinceId = id; }
    public String getLiveCityId() { return liveCityId; }
    public void setLiveCityId(String id) { this.liveCityId = id; }
    public String getLiveTownId() { return liveTownId; }
    public void setLiveTownId(String id) { this.liveTownId = id; }
    public String getBornProvinceId() { return bornProvinceId; }
    public void setBornProvinceId(String id) { this.bornProvinceId = id; }
    public String getBornCityId() { return bornCityId; }
    public void setBornCityId(String id) { this.bornCityId = id; }
    public String getBornTownId() { return bornTownId; }
    public void setBornTownId(String id) { this.bornTownId = id; }
    public String getWork() { return work; }
    public void setWork(String work) { this.work = work; }
    public int getAgeLimit() { return ageLimit; }
    /**
     * The Index setters store a list position rather than a value, and the matching getters return
     * that position or -1.
     */
    public void setAgeLimitIndex(int index) { this.ageLimit = index; }
    public int getIncome() { return income; }
    public void setIncomeIndex(int index) { this.income = index; }
    public int getAmativeness() { return amativeness; }
    public void setAmativenessIndex(int index) { this.amativeness = index; }
    public int getMarriage() { return marriage; }
    public void setMarriage(int index) { this.marriage = index; }
    public int getOffspring() { return offspring; }
    public void setOffspring(int index) { this.offspring = index; }

    public int getMinAge() { return minAge; }
    public void setMinAge(int minAge) { this.minAge = minAge; }
    public int getMaxAge() { return maxAge; }
    public void setMaxAge(int maxAge) { this.maxAge = maxAge; }
    public int getMinStature() { return minStature; }
    public void setMinStature(int minStature) { this.minStature = minStature; }
    public int getMaxStature() { return maxStature; }
    public void setMaxStature(int maxStature) { this.maxStature = maxStature; }
    public String getMateBornProvinceId() { return mateBornProvinceId; }
    public void setMateBornProvinceId(String id) { this.mateBornProvinceId = id; }
    public String getMateBornCityId() { return mateBornCityId; }
    public void setMateBornCityId(String id) { this.mateBornCityId = id; }
    public String getMateBornTownId() { return mateBornTownId; }
    public void setMateBornTownId(String id) { this.mateBornTownId = id; }
    /**
     * dissociation is written only through setSpouseAmativeness.
     */
    public int getDissociation() { return dissociation; }
    public void setSpouseAmativeness(int index) { this.dissociation = index; }

    public VersionInfo getVersionInfo() { return versionInfo; }

    /** What's new in the latest version, as the server describes it (HTML). */
    public static class VersionInfo {
        /**
         * Starts empty rather than null, so it can be shown before the server sends a description.
         */
        private String description = "";

        public void saveWhatNew(String whatNew) { this.description = whatNew; }
        public String getDescription() { return description; }
    }
}
