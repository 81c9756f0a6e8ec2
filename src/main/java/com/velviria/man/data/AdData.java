/*
 * Holds the settings for one ad request as mutable fields with defaults, and carries them between
 * Android components as a Parcelable. Callers fill the required identifiers through major() or the
 * full constructor. Optional groups come through minor(), isPermission(), movie(), setApiModule()
 * and the single setters, and passCheck() confirms the required group before use. Most flags are
 * strings such as "0", "1" or "-1" rather than booleans. writeToParcel and the Parcel constructor
 * share one fixed field order, and CREATOR connects that constructor to the framework.
 */
package com.velviria.man.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Each field initializer is that field's default, and the full constructor reassigns the screen,
 * video, module and feature flags to those same values while the required, user and permission
 * values come from its arguments.
 */
public class AdData implements Parcelable {

    //-----필수 입력 항목 : major()
    private String id = "";

    //API_MODE [ real:실제광고 | test:테스트광고 | lite:실제광고 의 json string ]
    private String apiMode = "";

    //광고 지면 사업자 typeId
    private int publisher = -1;

    //광고 매체 typeId
    private int media = -1;

    //게재 영역 광고 지면 typeId
    private int section = -1;

    //구글 스토어 (스토어 관리코드 specKey 값)
    private String storeUrl = "";

    //어플리케이션 아이디
    private String appId = "";

    //앱 명칭 (어플 명)
    private String appName = "";

    //광고 영역 Width 값
    private int adAreaWidth = -1;

    //광고 영역 Height 값
    private int adAreaHeight = -1;

    //---------------------------------------------------

    //-----비필수 입력 항목 : minor()
    //유저 성별
    private String userGender = "";

    //유저 나이
    private String userAge = "";

    //유저 계정
    private String account = "-";

    //유저 Email 주소
    private String userEmail = "-";
    //---------------------------------------------------

    //---------------------------------------------------
    private String requestId = "";
    //---------------------------------------------------

    //-----입력 항목 : ageLevel
    private int userAgeLevel = -1;
    //---------------------------------------------------

    //-----입력 항목 : isPermission()
    //위치 정보 수집 허락 ex) "1" 또는 "0"
    private String isLocation = "0";

    //단말 고유 정보 수집 허락 ex) "1" 또는 "0"
    private String isReadPhone = "1";
    //---------------------------------------------------

    //-----화면 설정 항목
    //요청 시 팝업 사용 여부
    private String isPopup = "0";

    //레이아웃에 배너 사용 여부 사용:"1" 미사용:"0"
    private String isInLayout = "0";

    //닫기 버튼 보여줄지 여부 보여짐:"1" 사라짐:"0" 기본(버튼없음):"-1"
    private String isCloseShow = "-1";

    //배너 사용 시 위치  floating:"1"  single:"0"
    private String isFloatingBanner = "0";

    //Default 화면 전환 Color 설정
    private String defaultBackgroundColor = "#000000";

    //팝업 배경 Color 설정
    private String popupBackgroundColor = "#88000000";

    //---------------------------------------------------

    //-----선택적 입력 항목
    //V-code
    private String vCode = "";

    //카테고리
    private String vCategory = "";

    //키워드
    private String keyword = "";

    //External
    private String external = "";
    //---------------------------------------------------

    //---------------------------------------------------
    //video 플레이 관련 정보
    //1: 자동재생  0:미사용
    private String autoPlay = "1";

    //1: 자동 반복재생  0:미사용
    private String autoReplay = "0";

    //1: 영상 클릭 시 팝업음  0:미사용
    private String clickFullArea = "0";

    //1: 음소거  0:음소거 미사용
    private String muted = "1";

    //1: 음소거 버튼 표시  0:미표시
    private String soundBtnShow = "1";

    //1: 클릭 버튼 표시     0: 미표시 클릭버튼 미사용시 일반 팝업처럼 동작하지 않음
    private String clickBtnShow = "1";

    //1: 스킵 버튼 표시     0: 미표시
    private String skipBtnShow = "1";

    //null: 요청 메이크업과 동일     OVERLAY: 영상과 소리버튼이 겹쳐서 보임 , FEED: 소리버튼이 우선 노출 후 재생
    private String elementMode = "OVERLAY";
    //---------------------------------------------------


    //sdk Type   base:일반/app_wall 광고 , native_mediation: 메이크업 매개 목적 , native:네이티브 목적
    private String sdkType = "base";

    //APILevel : base, native mediation
    // 0:미사용, 1:사용
    private String apiModule = "0";

    //네이티브 에셋 모듈 사용 여부 (apiModule 이 "1" 일 때만 유효)
    private String isNativeAssetModule = "0";

    //downloadMode : 0:default, 1:package, 2:md5hash
    private String downloadMode = "0";

    //Sms 기능	 0:미사용, 1:사용	기본:미사용
    private String sms = "0";

    //Tel 기능	 0:미사용, 1:사용	기본:미사용
    private String tel = "0";

    //Calendar 기능	 0:미사용, 1:사용	기본:미사용
    private String calendar = "0";

    //StorePicture 기능	 0:미사용, 1:사용	기본:미사용
    private String storePicture = "0";

    //Inline Video 기능	 0:미사용, 1:사용	기본:사용
    private String inlineVideo = "1";

    //요청 모드 ex) "real"
    private String requestmode = "real";

    /**
     * Leaves every field at its default, where the required strings are "" and publisher, media
     * and section are -1, so passCheck() returns false until major() runs.
     */
    public AdData() {

    }

    /**
     * pb, md and sec land in publisher, media and section, and accnt in account; adAreaWidth and
     * adAreaHeight come last here, whereas major() takes them right after appName. requestmode,
     * requestId and serverType are not assigned, so they keep their initializer values.
     */
    public AdData(String id,
                  String apiMode,
                  int pb,
                  int md,
                  int sec,
                  String storeUrl,
                  String appId,
                  String appName,
                  String userGender,
                  String userAge,
                  String accnt,
                  String userEmail,

                  int userAgeLevel,

                  String isLocation,
                  String isReadPhone,
                  int adAreaWidth,
                  int adAreaHeight) {

        this.id = id;
        this.apiMode = apiMode;
        this.publisher = pb;
        this.media = md;
        this.section = sec;
        this.storeUrl = storeUrl;
        this.appId = appId;
        this.appName = appName;
        this.adAreaWidth = adAreaWidth;
        this.adAreaHeight = adAreaHeight;

        // These replace the "-" defaults of account and userEmail with whatever is passed,
        // including "".
        this.userGender = userGender;
        this.userAge = userAge;
        this.account = accnt;
        this.userEmail = userEmail;

        this.userAgeLevel = userAgeLevel;

        this.isLocation = isLocation;
        this.isReadPhone = isReadPhone;

        // These lines repeat the field initializers, so changing a default in only one place would
        // make this constructor and the no-argument one build different objects.
        this.isPopup = "0";
        this.isInLayout = "0";
        this.isCloseShow = "-1";
        this.isFloatingBanner = "0";

        this.defaultBackgroundColor = "#000000";
        this.popupBackgroundColor = "#88000000";

        this.vCode = "";
        this.vCategory = "";
        this.keyword = "";
        this.external = "";

        //video
        this.autoPlay = "1";
        this.autoReplay = "0";
        this.clickFullArea = "0";
        this.muted = "1";
        this.soundBtnShow = "1";
        this.clickBtnShow = "1";
        this.skipBtnShow = "1";
        this.elementMode = "OVERLAY";

        this.sdkType = "base";
        this.apiModule = "0";
        this.isNativeAssetModule = "0";
        this.downloadMode = "0"; //0:default, 1:package, 2:md5hash

        this.sms = "0";
        this.tel = "0";
        this.calendar = "0";
        this.storePicture = "0";
        this.inlineVideo = "1";
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so adding, removing or moving a read without the matching write shifts every later field,
     * and a readInt against a written string or the reverse misreads the stream.
     */
    public AdData(Parcel p) {
        id = p.readString();
        apiMode = p.readString();
        publisher = p.readInt();
        media = p.readInt();
        section = p.readInt();
        storeUrl = p.readString();
        appId = p.readString();
        appName = p.readString();
        adAreaWidth = p.readInt();
        adAreaHeight = p.readInt();
        userGender = p.readString();
        userAge = p.readString();
        account = p.readString();
        userEmail = p.readString();
        userAgeLevel = p.readInt();
        isLocation = p.readString();
        isReadPhone = p.readString();
        isPopup = p.readString();
        isInLayout = p.readString();
        isCloseShow = p.readString();
        isFloatingBanner = p.readString();
        defaultBackgroundColor = p.readString();
        popupBackgroundColor = p.readString();
        vCode = p.readString();
        vCategory = p.readString();
        keyword = p.readString();
        external = p.readString();

        autoPlay = p.readString();
        autoReplay = p.readString();
        clickFullArea = p.readString();
        muted = p.readString();
        soundBtnShow = p.readString();
        clickBtnShow = p.readString();
        skipBtnShow = p.readString();
        elementMode = p.readString();

        sdkType = p.readString();

        apiModule = p.readString();
        isNativeAssetModule = p.readString();
        downloadMode = p.readString();

        sms = p.readString();
        tel = p.readString();
        calendar = p.readString();
        storePicture = p.readString();
        inlineVideo = p.readString();

        // requestmode is the final value in the stream, and a new field can be appended after it
        // on both sides without disturbing the earlier reads.
        requestmode = p.readString();
    }

    /**
     * 반드시 입력되어야 할 필수 항목
     *
     * @param id
     * @param apiMode
     * @param pb
     * @param md
     * @param sec
     * @param storeUrl
     * @param appId
     * @param appName
     */
    public void major(String id,
                      String apiMode,
                      int pb,
                      int md,
                      int sec,
                      String storeUrl,
                      String appId,
                      String appName,
                      int adAreaWidth,
                      int adAreaHeight) {
        // Overwrites only the ten required fields; the user, screen, video and module groups keep
        // whatever they already held.
        this.id = id;
        this.apiMode = apiMode;
        this.publisher = pb;
        this.media = md;
        this.section = sec;
        this.storeUrl = storeUrl;
        this.appId = appId;
        this.appName = appName;
        this.adAreaWidth = adAreaWidth;
        this.adAreaHeight = adAreaHeight;
    }

    /**
     * Returns true only when every required value is set. The five strings must not equal "",
     * publisher, media and section must be at least 1, and each area size only has to be 0 or
     * more. For example publisher 3 with adAreaWidth 0 passes, while publisher 0 or adAreaHeight
     * -1 fails. A null string is not equal to "", so it passes this check.
     */
    public boolean passCheck() {
        if ("".equals(id) ||
                "".equals(apiMode) ||
                publisher <= 0 ||
                media <= 0 ||
                section <= 0 ||
                "".equals(storeUrl) ||
                "".equals(appId) ||
                "".equals(appName) ||
                adAreaWidth <= -1 ||
                adAreaHeight <= -1) {
            return false;
        } else {
            return true;
        }
    }

    public String getId() {
        return id;
    }

    public String getApiMode() {
        return apiMode;
    }

    public int getPublisher() {
        return publisher;
    }

    public int getMedia() {
        return media;
    }

    public int getSection() {
        return section;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Lets the area size be filled in after major(); -1 is the unset value that passCheck()
     * rejects, while 0 is accepted.
     */
    public void setAdAreaWidth(int width) {
        this.adAreaWidth = width;
    }

    public void setAdAreaHeight(int height) {
        this.adAreaHeight = height;
    }

    public int getAdAreaWidth() {
        return this.adAreaWidth;
    }

    public int getAdAreaHeight() {
        return this.adAreaHeight;
    }

    /**
     * 비필수 입력 항목
     *
     * @param userGender
     * @param userAge
     * @param accnt
     * @param userEmail
     */
    public void minor(String userGender, String userAge, String accnt, String userEmail) {
        // Replaces all four user fields at once, so passing "" clears a value instead of keeping
        // the previous one.
        this.userGender = userGender;
        this.userAge = userAge;
        this.account = accnt;
        this.userEmail = userEmail;
    }

    /**
     * requestId is held only in this instance: writeToParcel does not write it and toString() does
     * not print it.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Sets category and V-code in one call; setvCategory() and setvCode() write the same two
     * fields separately.
     */
    public void setCateContent(String cate, String vCode) {
        vCategory = cate;
        this.vCode = vCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUserAge() {
        return this.userAge;
    }

    public String getUserGender() {
        return this.userGender;
    }

    public String getAccount() {
        return this.account;
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    public int getUserAgeLevel() {
        return this.userAgeLevel;
    }

    /**
     * Stored as given with no range check; -1 is the unset default.
     */
    public void setUserAgeLevel(int age) {
        this.userAgeLevel = age;
    }

    /**
     * @param isLocation  위치 정보 수집 사용 여부
     * @param isReadPhone 단말 고유 정보 수집 여부
     */
    public void isPermission(String isLocation, String isReadPhone) {
        // Stores both consent flags together, replacing the defaults of "0" for location and "1"
        // for device information; isLocation() and isReadPhone() return them unchanged.
        this.isLocation = isLocation;
        this.isReadPhone = isReadPhone;
    }

    public String isLocation() {
        return this.isLocation;
    }

    public String isReadPhone() {
        return this.isReadPhone;
    }


    /**
     * 요청 시 팝업 사용여부 : 팝업기능 사용 시 요청함.
     *
     * @param isPopup
     */
    public void setPopup(String isPopup) {
        // Kept as a string flag with default "0" and returned unchanged by isPopup().
        this.isPopup = isPopup;
    }

    public String isPopup() {
        return this.isPopup;
    }

    /**
     * 요청 시 메이크업 호출 realMode 설정
     *
     * @param requestmode
     */
    public void setRequestmode(String requestmode) {
        // This setter is the only method here besides the Parcel constructor that changes
        // requestmode, so otherwise it stays "real".
        this.requestmode = requestmode;
    }

    public String getRequestmode() {
        return this.requestmode;
    }

    /**
     * 카테고리 반환
     *
     * @return
     */
    public String getvCategory() {
        return vCategory;
    }

    public void setvCategory(String vCategory) {
        this.vCategory = vCategory;
    }

    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    public String getIsInLayout() {
        return isInLayout;
    }

    public void setIsInLayout(String isInLayout) {
        this.isInLayout = isInLayout;
    }

    public String getIsCloseShow() {
        return isCloseShow;
    }

    public void setIsCloseShow(String isCloseShow) {
        this.isCloseShow = isCloseShow;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getExternal() {
        return external;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public String getDefaultBackgroundColor() {
        return defaultBackgroundColor;
    }

    public void setDefaultBackgroundColor(String defaultBackgroundColor) {
        this.defaultBackgroundColor = defaultBackgroundColor;
    }

    public String getPopupBackgroundColor() {
        return popupBackgroundColor;
    }

    /**
     * Color strings are stored as given; nothing in this class parses or validates them.
     */
    public void setPopupBackgroundColor(String popupBackgroundColor) {
        this.popupBackgroundColor = popupBackgroundColor;
    }

    /**
     * isFloatingBanner has no setter, so it changes only through the Parcel constructor and
     * otherwise stays "0".
     */
    public String getIsFloatingBanner() {
        return isFloatingBanner;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String type) {
        this.sdkType = type;
    }

    public String getApiModule() {
        return apiModule;
    }

    /**
     * Both module flags are set together because isNativeAssetModule() reports the native-asset
     * flag only while apiModule is "1".
     */
    public void setApiModule(String apiModule,String isNativeAssetModule) {
        this.apiModule = apiModule;
        this.isNativeAssetModule = isNativeAssetModule;
    }

    /**
     * @param autoPlay     1: 자동재생  0:미사용
     * @param autoReplay   1: 자동 반복재생  0:미사용
     * @param clickFullArea 1: 영상 클릭 시 팝업음  0:미사용
     * @param muted        1: 음소거  0:음소거 미사용
     * @param soundBtnShow 1: 음소거 버튼 표시  0:미표시
     * @param clickBtnShow 1: 클릭 버튼 표시     0: 미표시
     * @param skipBtnShow  1: 스킵 버튼 표시     0: 미표시
     */
    public void movie(String autoPlay, String autoReplay, String clickFullArea, String muted, String soundBtnShow, String clickBtnShow, String skipBtnShow) {
        // Sets seven of the eight video fields; elementMode is not a parameter, so it stays
        // "OVERLAY" unless a parcel carries another value.
        this.autoPlay = autoPlay;
        this.autoReplay = autoReplay;
        this.clickFullArea = clickFullArea;
        this.muted = muted;
        this.soundBtnShow = soundBtnShow;
        this.clickBtnShow = clickBtnShow;
        this.skipBtnShow = skipBtnShow;
    }

    public String getAutoPlay() {
        return autoPlay;
    }

    public String getAutoReplay() {
        return autoReplay;
    }

    public String getClickFullArea() {
        return clickFullArea;
    }

    public String getMuted() {
        return muted;
    }

    public String getSoundBtnShow() {
        return soundBtnShow;
    }

    public String getClickBtnShow() {
        return clickBtnShow;
    }

    public String getSkipBtnShow() {
        return skipBtnShow;
    }

    public String getElementMode() {
        return elementMode;
    }

    /**
     * sms, tel, calendar, storePicture and inlineVideo have getters but no setters, so outside a
     * parcel they keep their defaults, with only inlineVideo "1".
     */
    public String getSms() {
        return sms;
    }

    public String getTel() {
        return tel;
    }

    public String getCalendar() {
        return calendar;
    }

    public String getStorePicture() {
        return storePicture;
    }

    public String getInlineVideo() {
        return inlineVideo;
    }

    /**
     * 0 declares that the parcel holds no file descriptors; every value written is a plain int or
     * string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 45 values, one for every field except requestId and serverType, so an instance
        // rebuilt through CREATOR has those two at their initializer values. The flags argument is
        // not consulted.
        dest.writeString(id);
        dest.writeString(apiMode);
        dest.writeInt(publisher);
        dest.writeInt(media);
        dest.writeInt(section);
        dest.writeString(storeUrl);
        dest.writeString(appId);
        dest.writeString(appName);
        dest.writeInt(adAreaWidth);
        dest.writeInt(adAreaHeight);
        dest.writeString(userGender);
        dest.writeString(userAge);
        dest.writeString(account);
        dest.writeString(userEmail);
        dest.writeInt(userAgeLevel);
        dest.writeString(isLocation);
        dest.writeString(isReadPhone);
        dest.writeString(isPopup);
        dest.writeString(isInLayout);
        dest.writeString(isCloseShow);
        dest.writeString(isFloatingBanner);
        dest.writeString(defaultBackgroundColor);
        dest.writeString(popupBackgroundColor);
        dest.writeString(vCode);
        dest.writeString(vCategory);
        dest.writeString(keyword);
        dest.writeString(external);

        dest.writeString(autoPlay);
        dest.writeString(autoReplay);
        dest.writeString(clickFullArea);
        dest.writeString(muted);
        dest.writeString(soundBtnShow);
        dest.writeString(clickBtnShow);
        dest.writeString(skipBtnShow);
        dest.writeString(elementMode);

        dest.writeString(sdkType);
        dest.writeString(apiModule);
        dest.writeString(isNativeAssetModule);
        dest.writeString(downloadMode);

        dest.writeString(sms);
        dest.writeString(tel);
        dest.writeString(calendar);
        dest.writeString(storePicture);
        dest.writeString(inlineVideo);

        // Written last to match the final read in the Parcel constructor.
        dest.writeString(requestmode);

    }

    /**
     * The framework looks up this public static field by name to rebuild instances;
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel source) {
            return new AdData(source);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };

    @Override
    public String toString() {
        // Builds an indented, multi-line dump grouped like the field sections. It prints
        // serverType, which is declared further down but still reachable because a method can use
        // any field of its class. requestId and userAge do not appear in the output.
        StringBuilder adData = new StringBuilder();
        adData.append("adData = {\n");
        adData.append("   sdkType : " + sdkType + "\n");
        adData.append("   serverType : " + serverType + "\n");
        adData.append("   apiModule : " + apiModule + "\n");
        adData.append("   isNativeAssetModule : " + isNativeAssetModule + "\n");
        adData.append("   downloadMode : " + downloadMode + "\n");
        adData.append("   id : " + id + "\n");
        adData.append("   apiMode : " + apiMode + "\n");
        adData.append("   requestmode : " + requestmode + "\n");
        adData.append("   userAgeLevel : " + userAgeLevel + "\n");
        adData.append("   screen : {\n");
        adData.append("     isPopup : " + isPopup + "\n");
        adData.append("     isInLayout : " + isInLayout + "\n");
        adData.append("     isCloseShow : " + isCloseShow + "\n");
        adData.append("     isFloatingBanner : " + isFloatingBanner + "\n");
        adData.append("     defaultBackgroundColor : " + defaultBackgroundColor + "\n");
        adData.append("     popupBackgroundColor : " + popupBackgroundColor + "\n");
        adData.append("   }\n");
        adData.append("   major : {\n");
        adData.append("       publisher : " + publisher + "\n");
        adData.append("       media : " + media + "\n");
        adData.append("       section : " + section + "\n");
        adData.append("       storeUrl : " + storeUrl + "\n");
        adData.append("       appId : " + appId + "\n");
        adData.append("       appName : " + appName + "\n");
        adData.append("       adAreaWidth : " + adAreaWidth + "\n");
        adData.append("       adAreaHeight : " + adAreaHeight + "\n");
        adData.append("   }\n");
        adData.append("   minor : {\n");
        adData.append("       userGender : " + userGender + "\n");
        adData.append("       account : " + account + "\n");
        adData.append("       userEmail : " + userEmail + "\n");
        adData.append("   }\n");
        adData.append("   movie : {\n");
        adData.append("       autoPlay : " + autoPlay + "\n");
        adData.append("       autoReplay : " + autoReplay + "\n");
        adData.append("       clickFullArea : " + clickFullArea + "\n");
        adData.append("       muted : " + muted + "\n");
        adData.append("       soundBtnShow : " + soundBtnShow + "\n");
        adData.append("       clickBtnShow : " + clickBtnShow + "\n");
        adData.append("       skipBtnShow : " + skipBtnShow + "\n");
        adData.append("       elementMode : " + elementMode + "\n");
        adData.append("   }\n");
        adData.append("   permission : {\n");
        adData.append("       isLocation : " + isLocation + "\n");
        adData.append("       isReadPhone : " + isReadPhone + "\n");
        adData.append("   }\n");
        adData.append("   url : {\n");
        adData.append("       vCode : " + vCode + "\n");
        adData.append("       vCategory : " + vCategory + "\n");
        adData.append("       keyword : " + keyword + "\n");
        adData.append("       external : " + external + "\n");
        adData.append("   }\n");

        adData.append("   mraid : {\n");
        adData.append("       sms : " + sms + "\n");
        adData.append("       tel : " + tel + "\n");
        adData.append("       calendar : " + calendar + "\n");
        adData.append("       storePicture : " + storePicture + "\n");
        adData.append("       inlineVideo : " + inlineVideo + "\n");
        adData.append("   }");

        adData.append("}");
        return adData.toString();
    }

    public String getDownloadMode() {
        return downloadMode;
    }

    /**
     * Reports the stored flag only when apiModule is "1" and "0" otherwise. For example,
     * setApiModule("0", "1") reads back "0" here while setApiModule("1", "1") reads back "1".
     */
    public String isNativeAssetModule() {
        if("1".equals(apiModule)) {
            return isNativeAssetModule;
        } else {
            return "0";
        }
    }

    /**
     * Stored without checking it against the listed modes and parceled as given.
     */
    public void setDownloadMode(String downloadMode) {
        this.downloadMode = downloadMode;
    }

    /**
     * 합산 데이터 체크용
     */
    private String serverType = "ad_plus";

    /**
     * serverType defaults to "ad_plus" and appears in toString(), but because it is not parceled,
     * a copy made through CREATOR reports "ad_plus" whatever was set with setServerType().
     */
    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }
}
