/*
 * Builds the parameters of one tracking hit as an insertion-ordered map from parameter keys to
 * string values, filled by typed setters and grouped xt_* helpers that write constants from KEY
 * and the nested enums. toString turns the map into "&key=value" pairs, URL-encoding values and
 * skipping empty ones, then appends each product in arrProduct with its 1-based index. xt_sendTag
 * hands this same object to ATTag.tagPage. xt_rm keeps a per-instance Timer that, after a Play,
 * re-applies the media parameters with the Refresh action and resends the tag on a fixed period
 * until a Pause, Stop or later Play ends it.
 */
package com.at;

import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Params is a Map containing key-values for a tag sending. You can use constants defined in this class to send specific data for tags.
 */
public class ATParams extends LinkedHashMap<String, String> {
	
	/**
	 * Shared across xt_rm calls on this instance; null means no periodic media refresh is running.
	 */
	private Timer refreshTimer = null;
	
	public static final String LOG_TAG = "ATParams";
	
	/**
	 * Products serialized after the plain parameters; the first element gets index 1, so its keys
	 * become e.g. "pdt1", "qte1".
	 */
	public ArrayList<ATProductElement> arrProduct = new ArrayList<ATProductElement>();
	
	public enum BackgroundType{
		NONE,
		TASK	
	};	
	
	/**
	 * Only stored and returned here; xt_sendTag(BackgroundType) sets it just before the map is
	 * handed to ATTag.tagPage.
	 */
	private BackgroundType isPerformingBackground;
	
	public String init(){
		return null;
	}
	
	public void setNetwork(String networkValue) {
		put(KEY.CN, networkValue);
	}
	
	/**
	 * OfflineModeAlways forces "offline" whatever the reachability; otherwise a status matching
	 * none of the three branches leaves any earlier cn value unchanged.
	 */
	public void setNetwork(ATTag.OfflineMode offlineMode, ATReachability.NetworkStatus wifiStatus) {
		try {
			if(offlineMode == ATTag.OfflineMode.OfflineModeAlways) {
				setNetwork(Network.OFF_LINE);
			}
			else {
				if(wifiStatus == ATReachability.NetworkStatus.ReachableViaWiFi)
					setNetwork(Network.WIFI);
				else if(wifiStatus == ATReachability.NetworkStatus.ReachableViaWWAN)
					setNetwork(Network.GSM);
				else if(wifiStatus == ATReachability.NetworkStatus.NotReachable)
					setNetwork(Network.OFF_LINE);
			}
		} catch (Throwable t) {
			// Any failure while choosing the network is only logged, so the hit is still built
			// without an updated cn.
			Log.d(LOG_TAG, "Unable to get wifi state");
		}
	}
	
	public void setNetwork(ATReachability.NetworkStatus wifiStatus) {
		try {
			// Same mapping as the two-argument overload, but with no offline-mode override.
			if(wifiStatus == ATReachability.NetworkStatus.ReachableViaWiFi)
				setNetwork(Network.WIFI);
			else if(wifiStatus == ATReachability.NetworkStatus.ReachableViaWWAN)
				setNetwork(Network.GSM);
			else if(wifiStatus == ATReachability.NetworkStatus.NotReachable)
				setNetwork(Network.OFF_LINE);
		} catch (Throwable t) {
			Log.d(LOG_TAG, "Unable to get wifi state");
		}
	}

	/**
	 * The first argument is the amount without taxes and goes to dscht; the second goes to dsc.
	 * Commas become dots, so "12,50" is stored as "12.50".
	 */
	public void setDiscountWithTaxes(String discountWithoutTaxe, String discountWithTaxe) {
		put(KEY.DSC, discountWithTaxe.replace(',', '.'));
		put(KEY.DSCHT, discountWithoutTaxe.replace(',', '.'));
	}
	
	public void setClic(clicType type){
		put(KEY.CLIC, type.getStrValue());
	}
	
	// Custom 'x' parameter, keyed by name
	public void setCustomCritera(String name, String value){
		// The name is appended directly to the prefix, so name "1" gives key "x1"; a second call
		// with the same name overwrites the first value.
		put(KEY.X + name, value);
	}

	// Custom 'f' (forms) parameter, keyed by name
	public void setCustomForm(String name, String value){
		put(KEY.F + name, value);
	}
	
	public void setDelivery(String value){
		put(KEY.DL, value);
	}
	
	/**
	 * Stored under s2; hasLevel2 only checks that the key exists, so a null or empty value still
	 * counts as set.
	 */
	public void setLevel2(String level2){
		put(KEY.S2, level2);
	}
	public boolean hasLevel2() {
		return containsKey(KEY.S2);
	}
	
	public void setMediaAction(mediaAction action){
		// Enum name lowercased, e.g. Play is sent as "play" and Refresh as "refresh".
		put(KEY.A, action.toString().toLowerCase());
	}
	
	public void setMediaRefresh(String value){
		put(KEY.R, value);
	}

	public void setMediaDuration(String value){
		put(KEY.M1, value);
	}

	public void setMediaStream(mediaStream stream){
		put(KEY.M4, stream.getValue());
	}
	
	public void setMediaPlayerIdentity(String identity){
		put(KEY.PLYR, identity);
	}
	
	public void setMediaQuality(mediaQuality quality){
		put(KEY.M3, quality.getValue());
	}

	public void setMediaSize(String value){
		put(KEY.M7, value);
	}

	public void setMediasource(mediaSource source){
		put(KEY.M5, source.getValue());
	}

	public void setMediaStreamType(mediaSourceType source){
		// Sends the enum name itself, "clip" or "live".
		put(KEY.M6, source.toString());
	}

	public void setMediaType(mediaType type){
		// Writes the same type key as setType, so whichever of the two runs last wins.
		put(KEY.TYPE, type.getStrValue());
	}

	public void setMediaExtension(mediaExtension extension){
		put(KEY.M8, extension.getValue());
	}

	public void setNewCustomer(boolean newCustomer) {
		// Boolean encoded as "1" for a new customer and "0" otherwise.
		put(KEY.NEWCUS, newCustomer ? "1" : "0");
	}
	
	public void setCartId(String cartId) {
		put(KEY.IDC, cartId);
	}
	
	public void setOrderId(String value) {
		put(KEY.CMD, value);
	}

	public void setOrderPrice(String orderPriceWithTaxe) {
		put(KEY.ROIMT, orderPriceWithTaxe.replace(',', '.'));
	}
	
	public void setOrderPriceWithoutTaxes(String orderPriceWithoutTaxes) {
		put(KEY.MTHT, orderPriceWithoutTaxes.replace(',', '.'));
	}
	
	public void setOrderPriceWithTaxes(String orderPriceWithTaxe) {
		put(KEY.MTTTC, orderPriceWithTaxe.replace(',', '.'));
	}
	
	public void setPage(String page){
		put(KEY.P, page);
	}
	
	public void setPageID(String pageId, String chapter, String detail) {
		put(KEY.PID, pageId);
		put(KEY.PC, chapter);
		put(KEY.PD, detail);
	}

	public void setPaymentMethod(String value) {
		put(KEY.MP, value);
	}

	public void setPromotionCode(String promotionCode) {
		put(KEY.PCD, promotionCode);
	}

	public void setSearchEngineKeywords(String searchEngineKeywords, String searchEngineReturnedPageNumber) {
		put(KEY.MC, searchEngineKeywords);
		put(KEY.NP, searchEngineReturnedPageNumber);
	}

	/**
	 * As with discounts, the first argument (without taxes) goes to fpht and the second (with
	 * taxes) to fp, each with commas turned into dots.
	 */
	public void setShippingCostWithoutTaxe(String shippingCostWithoutTaxe, String shippingCostWithTaxe) {
		put(KEY.FP, shippingCostWithTaxe.replace(',', '.'));
		put(KEY.FPHT, shippingCostWithoutTaxe.replace(',', '.'));
	}

	public void setStatus(String value) {
		put(KEY.ST, value);
	}

	public void setTaxes(String value) {
		put(KEY.TAX, value.replace(',', '.'));
	}

	// Custom 'o' parameter, keyed by name
	public void setCustomOrderCritera(String name, String value){
		put(KEY.O + name, value);
	}
	
	public void setType(String value) {
		put(KEY.TYPE, value);
	}
	
	public void setLocation(double latitude, double longitude) {
		// Latitude goes to gy and longitude to gx, written in Double.toString form, e.g. 48.85
		// becomes "48.85".
		put(KEY.LATITUDE, Double.toString(latitude));
		put(KEY.LONGITUDE, Double.toString(longitude));
	}
	
	/**
	 * isVisitorCookie must be non-null because it is unboxed for the branch; true stores the id
	 * under an, false under at, and the code always goes to ac.
	 */
	public void setVisitorIdentified(Boolean isVisitorCookie, String visitorId, String visitorCode){
		if(isVisitorCookie)
			put(KEY.AN, visitorId);
		else
			put(KEY.AT, visitorId);
		put(KEY.AC, visitorCode);
	}
	
	public void setCustomTree(String value) {
		put(KEY.PTY, value);
	}
	
	/**
	 * Tags an Ad from internal or external campaign 
	 * @param isInternalAd true if Ad is from internal campaign, false else
	 * @param isApplicationPurpose If the ad is informational only or leads to an application form.
	 * @param publisherName Publisher name (external campaigns)
	 * @param campaignIdOrName Campaign ID or name (external campaigns)
	 * @param linkedPageParamsForCompleteCampaignLabel Page of the application associated with the Ad (external campaigns)
	 * @param preselectedSite Site preselected (internal campaigns)
	 * @param preselectedSpace Space preselected (internal campaigns)
	 * @param preselectedFormat Format preselected (internal campaigns)
	 * @param adId Ad identificator (internal campaigns)
	 */
	public void xt_ad(boolean isInternalAd, boolean isApplicationPurpose, String publisherName, String campaignIdOrName, String linkedPageParamsForCompleteCampaignLabel, String preselectedSite, String preselectedSpace, String preselectedFormat, String preselectedUrl, String adId){
		// The page is set to an empty string, which toString skips, so an earlier page value is
		// dropped from the serialized hit.
		setType("AT");
		setPage("");
		putTagParams(isInternalAd, isApplicationPurpose, publisherName, campaignIdOrName, linkedPageParamsForCompleteCampaignLabel, preselectedSite, preselectedSpace, preselectedFormat, preselectedUrl, adId);
	}

	/**
	 * Tags an Ad from internal or external campaign, without setting the "AT" type and the page
	 * @param isInternalAd true if Ad is from internal campaign, false else
	 * @param isApplicationPurpose If the ad is informational only or leads to an application form.
	 * @param publisherName Publisher name (external campaigns)
	 * @param campaignIdOrName Campaign ID or name (external campaigns)
	 * @param linkedPageParamsForCompleteCampaignLabel Page of the application associated with the Ad (external campaigns)
	 * @param preselectedSite Site preselected (internal campaigns)
	 * @param preselectedSpace Space preselected (internal campaigns)
	 * @param preselectedFormat Format preselected (internal campaigns)
	 * @param adId Ad identificator (internal campaigns)
	 */
	public void xt_ad_noat(boolean isInternalAd, boolean isApplicationPurpose, String publisherName, String campaignIdOrName, String linkedPageParamsForCompleteCampaignLabel, String preselectedSite, String preselectedSpace, String preselectedFormat, String preselectedUrl, String adId){
		putTagParams(isInternalAd, isApplicationPurpose, publisherName, campaignIdOrName, linkedPageParamsForCompleteCampaignLabel, preselectedSite, preselectedSpace, preselectedFormat, preselectedUrl, adId);
	}
	
	/**
	 * Builds one campaign label and stores it under ati for internal ads or atc for external ones;
	 * a null string argument becomes an empty segment. With the application flag set the label is
	 * "INT-publisher-site||adId", e.g. "INT-p-s||7"; otherwise it is "pub" followed by seven
	 * dash-separated fields, e.g. "pub-p-c---s---" when only publisher, campaign and site are
	 * given. campaignidorname, linkedpageparams, space, format and url are ignored in the first
	 * form, and adid in the second.
	 */
	private void putTagParams(boolean isInternalAd, boolean isapplicationpurpose, String publishername, String campaignidorname, String linkedpageparams, String preselectedsite, String preselectedspace, String preselectedformat, String preselectedurlname, String adid) {
		StringBuilder campaignLabel = new StringBuilder();
		if(isapplicationpurpose) {
			campaignLabel.append(KEY.INT).append("-").append(toStringOrEmpty(publishername)).append("-").append(toStringOrEmpty(preselectedsite)).append("||").append(toStringOrEmpty(adid));
		}
		else {
			campaignLabel.append(KEY.PUB);
			campaignLabel.append('-').append(toStringOrEmpty(publishername));
			campaignLabel.append('-').append(toStringOrEmpty(campaignidorname));
			campaignLabel.append('-').append(toStringOrEmpty(linkedpageparams));
			campaignLabel.append('-').append(toStringOrEmpty(preselectedsite));
			campaignLabel.append('-').append(toStringOrEmpty(preselectedspace));
			campaignLabel.append('-').append(toStringOrEmpty(preselectedformat));
			campaignLabel.append('-').append(toStringOrEmpty(preselectedurlname));
		}
		
		if(isInternalAd)
			put(KEY.ATI, campaignLabel.toString());
		else
			put(KEY.ATC, campaignLabel.toString());
	}

	public void xt_addProduct(ATProductElement newProduct) {
		arrProduct.add(newProduct);
	}
	
	public void xt_click(String level2 , String page, clicType clicType)
	{
		setLevel2(level2);
		// Writes p directly, which has the same effect as setPage.
		put(KEY.P, page);
		setClic(clicType);
	}
	
	/**
	 * Sets every media parameter, then manages the refresh timer: a Play with a usable refresh
	 * value starts periodic resends, Pause or Stop cancels a running refresh, and a Play while
	 * refreshing restarts it with the new values. The method only fills the map; the caller sends
	 * the first tag itself.
	 */
	public void xt_rm(final mediaType type, final String level2, final String playerIdentity, final String page,mediaAction action, final String refresh, final String duration, final mediaQuality quality, final mediaStream stream, final mediaSource source, final boolean isLive, final String size, final mediaExtension extension){
		
		setMediaType(type);
		setLevel2(level2);
		setMediaPlayerIdentity(playerIdentity);
		setPage(page);
		setMediaAction(action);
		setMediaSize(size);
		setMediaRefresh(refresh);
		setMediaDuration(duration);
		setMediaQuality(quality);
		setMediaStream(stream);
		setMediasource(source);
		setMediaStreamType(isLive ? mediaSourceType.live : mediaSourceType.clip);
		setMediaExtension(extension);
		
		// Refresh
		double time = 0.0;
		// The refresh value is read as whole seconds with a floor of 5: "3" gives 5000 ms and "12"
		// gives 12000 ms. A non-numeric or null refresh throws inside the try and leaves time at
		// 0, so no new refresh is scheduled.
		try {
			if(Math.floor(Integer.parseInt(refresh))<5.0)
				time=5.0 * 1000.0;
			else
				time=Math.floor(Integer.parseInt(refresh)) * 1000.0;
		} catch (Throwable e) {
			Log.d(LOG_TAG, "Refresh is not a number: " + refresh);
		}

		// Pause and Stop cancel a running refresh whatever their own refresh value.
		if (time != 0.0 || refreshTimer != null && (action == mediaAction.Pause || action == mediaAction.Stop)){ 
		
			// Each periodic run re-enters xt_rm with Refresh, which neither schedules nor cancels,
			// so it only rewrites the parameters and sends.
			final mediaAction refreshAction = mediaAction.Refresh;
			
			TimerTask refreshTask = new TimerTask(){
	            public void run() {
					// Rewrites the map of this same instance from the captured arguments, so
					// values changed since the Play are overwritten before each resend.
					xt_rm(type, level2, playerIdentity, page, refreshAction, refresh, duration, quality, stream, source, isLive, size, extension);
					xt_sendTag();
	            }
	        };
			
	        // A Play while refreshing replaces the refresh that the earlier Play started.
	        if(refreshTimer!=null && action == mediaAction.Play){
	        	// A cancelled Timer cannot take new tasks, so it is discarded and recreated on the
	        	// next check.
	        	refreshTimer.cancel();
	        	refreshTimer = null;
	        }
	        if(refreshTimer==null)
	        	refreshTimer = new Timer();
	        
			// The first run happens one full period after the Play, then repeats at that fixed
			// rate until cancelled.
			if (action == mediaAction.Play)
				refreshTimer.scheduleAtFixedRate(refreshTask, (long)time, (long)time);
			else if (action == mediaAction.Pause || action == mediaAction.Stop){
				// Cancelling also ends the Timer thread; nulling the field lets a later Play
				// create a fresh one.
				refreshTimer.cancel();
				refreshTimer=null;
			}
			
		}
	}
		
	/**
	 * Send a tag for this page
	 */
	public void xt_sendTag() {
		ATTag.tagPage(this);
	}
	
	public void xt_sendTag(BackgroundType isPerformingBackground) {
		// Stored before tagPage runs, so the flag is part of the state this call hands over.
		setIsPerformingBackground(isPerformingBackground);
		ATTag.tagPage(this);
	}
	
	/**
	 * Parameter keys and values used in tags
	 */
	public final static class KEY {
		
		public static String LNG = "lng";
		public static String MDL = "mdl";
		public static String OS = "os";
		public static String CN = "cn";
		public static String APVR = "apvr";
		public static String IDCLIENT = "idclient";
		public static String S2 = "s2";
		public static String S = "s";
		public static String P = "p";
		public static String PID = "pid";
		public static String PC = "pchap";
		public static String PD = "pidt";
		public static String NA = "na";
		public static String HL = "hl";
		public static String XTO = "xto";
		
		public static String X = "x";
		public static String F = "f";
		public static String MC = "mc";
		public static String NP = "np";
		public static String CLIC = "clic";
		public static String TYPE = "type";
		public static String ATI = "ati";
		public static String ATC = "atc";
		public static String PUB = "pub";
		public static String PLYR = "plyr";
		
		public static String A = "a";
		public static String R = "rfsh";
		public static String M1 = "m1";
		public static String M3 = "m3";
		public static String M4 = "m4";
		public static String M5 = "m5";
		public static String M6 = "m6";
		public static String M7 = "m7";
		public static String M8 = "m8";
		
		public static String IDC = "idcart";
		public static String CMD = "cmd";
		public static String ROIMT = "roimt";
		public static String MTHT = "mtht";
		public static String MTTTC = "mtttc";
		public static String FP = "fp";
		public static String FPHT = "fpht";
		public static String TAX = "tax";
		public static String MP = "mp";
		public static String DL = "dl";
		public static String ST = "st";
		public static String NEWCUS = "newcus";
		public static String PCD = "pcd";
		public static String PDT = "pdt";
		public static String QTE = "qte";
		public static String MT = "mt";
		public static String DSC = "dsc";
		public static String DSCHT = "dscht";
		public static String PCODE = "pcode";
		public static String INT = "INT";
		
		public static String CLICTYPE_N = "N";
		public static String CLICTYPE_T = "T";
		public static String CLICTYPE_S = "S";
		public static String CLICTYPE_A = "A";
		
		public static String MEDIATYPE_AUDIO = "audio";
		public static String MEDIATYPE_VIDEO = "video";
		public static String MEDIATYPE_ANIMATION = "animation";
		
		public static String MEDIASOURCE_INT = "int";
		public static String MEDIASOURCE_EXT = "ext";
		
		public static String ID_COMMANDC = "ID_COMMANDC";
		public static String PRODUCT_NAME = "PRODUCT_NAME";
		public static String QUANTITY = "QUANTITY";
		public static String PRICE = "PRICE";
		public static String PRICE_TAXES = "PRICE_TAXES";
		public static String TAXES = "TAXES";
		public static String DS = "DS";
		public static String DSCC = "DSCC";
		public static String DISCOUNT_CODE = "DISCOUNT_CODE";
		
		public static String O = "o";
		
		public static String LATITUDE = "gy";
		public static String LONGITUDE = "gx";
		public static String MFMD = "mfmd";
		
		public static String STC = "stc";
		public static String AN = "an";
		public static String AT = "at";
		public static String AC = "ac";
		
		public static String RES = "r";
		
		public static String PTY = "ptype";
		
		public static String FLD = "fld";
		public static String LCH = "lch";
		public static String REF = "refstore";
		public static String DSLU = "dslu";
	}

	/**
	 * Available types/values for a Click
	*/
	public enum clicType{
		navigation(0),
		download(1),
		exitPage(2),
		action(3);
		
		private int value;

		/**
		 * Maps the ordinal-like value to a one-letter code: navigation "N", download "T", exitPage
		 * "S", action "A".
		 */
		public String getStrValue(){
			switch (value) {
			case 0:
				return KEY.CLICTYPE_N;
			case 1:
				return KEY.CLICTYPE_T;
			case 2:
				return KEY.CLICTYPE_S;
			case 3:
				return KEY.CLICTYPE_A;
			}
			return "";
		}

		public int getIntValue(){
			return value;
		}

		private clicType(int value){
			this.value=value;
		}
	}
	
	/**
	 * Available types/values for a Media action
	*/
	public enum mediaAction{
		Play,
		Pause,
		Stop,
		Forward,
		Backward,
		Share,
		Email,
		Favor,
		DownloadAct,
		Move,
		Info,
		Perso,
		Refresh;
	}
	
	/**
	 * Available types/values for a Media quality
	 */
	public enum mediaQuality {
		/**
		 * The number, not the name, is what gets sent; quality44khz is sent as "2", so the numbers
		 * follow declaration order rather than frequency.
		 */
		quality22khz(1),
		quality44khz(2),
		quality32khz(3),
		quality70khz(4);
		
		private int value;
		
		public String getValue(){			
			return String.valueOf(value);
		}
		
		private mediaQuality(int value){
			this.value=value;
		}
	}
	
	/**
	 * Available types/values for a Media source
	*/
	public enum mediaSource{
		sourceInt(0),
		sourceExt(1);
		
		private int value;		

		public String getValue(){
			switch (value) {
			case 0:
				return KEY.MEDIASOURCE_INT;
			case 1:
				return KEY.MEDIASOURCE_EXT;
			}
			return "";
		}

		private mediaSource(int value){
			this.value=value;
		}
	}

	/**
	 * Available types/values for a Media source type
	*/
	public enum mediaSourceType{
		clip,
		live
	}
	
	/**
	 * Available types/values for a Media stream
	 */
	public enum mediaStream{
		/**
		 * Sent as the numeric code, e.g. mediaStream22kpbs as "8"; the codes are not ordered by
		 * bitrate.
		 */
		mediaStream64kpbs(1),
		mediaStream128kpbs(2),
		mediaStream160kpbs(3),
		mediaStream192kpbs(4),
		mediaStream224kpbs(5),
		mediaStream256kpbs(6),
		mediaStream320kpbs(7),
		mediaStream22kpbs(8),
		mediaStream96kpbs(9),
		mediaStream112kpbs(10),
		mediaStream300kpbs(11),
		mediaStream500kpbs(12),
		mediaStream1000kpbs(13);
		
		private int value;
		
		public String getValue() {
			return String.valueOf(value);
		}
		
		private mediaStream(int value){
			this.value = value;
		}
	}

	
	/**
	 * Available types/values for a Media type
	*/
	public enum mediaType{
		/**
		 * getStrValue gives "audio", "video" or "animation" for the three values.
		 */
		mediaTypeAudio(0),
		mediaTypeVideo(1),
		mediaTypeAnimation(2);
		
		private int value;

		public int getIntValue(){
			return value;
		}

		public String getStrValue(){
			switch (value) {
			case 0:
				return KEY.MEDIATYPE_AUDIO;
			case 1:
				return KEY.MEDIATYPE_VIDEO;
			case 2:
				return KEY.MEDIATYPE_ANIMATION;
			}
			return "";
		}

		private mediaType(int value){
			this.value=value;
		}
	}
	
	/**
	 * Available mediatypes/values for media extension parameter
	 */
	public enum mediaExtension{
		/**
		 * Sent as the numeric code, e.g. mov as "16".
		 */
		mp3(1),
		wma(2),
		wav(3),
		aiff(4),
		aac(5),
		mpeg(6),
		flv(7),
		swf(8),
		mp4(9),
		avi(10),
		mkv(11),
		wmv(12),
		mp3G(13),
		rm(14),
		rmvb(15),
		mov(16),
		ogg(17);
		
		private int value;
		
		public String getValue(){
			return String.valueOf(value);
		}
		
		private mediaExtension(int value){
			this.value=value;
		}
	}

	/**
	 * Values written to cn by setNetwork.
	 */
	public static class Network {

		public final static String WIFI = "wifi";
		public final static String GSM = "gsm";
		public final static String OFF_LINE = "offline";
	}
	
	public ATParams() {
		super();
	}

	/**
	 * Entries come out in insertion order; null or empty values are skipped and only values are
	 * URL-encoded, so {p="a b", s2=""} gives "&p=a+b". Each product then adds its own pairs with
	 * its index appended to the keys.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> entry : this.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (value != null && value.length()>0){
				builder.append("&");
				builder.append(key).append('=').append(URLEncoder.encode(value));
			}
		}
		// Each product's toString(i+1) returns a string that starts with "&", so the pieces
		// concatenate directly.
		if (arrProduct != null){
			int productSize = arrProduct.size();
			for (int i = 0; i < productSize; i++){
				builder.append(arrProduct.get(i).toString(i+1));
			}
		}
		return builder.toString();
	}
	

	public BackgroundType getIsPerformingBackground() {
		return isPerformingBackground;
	}
	

	public void setIsPerformingBackground(BackgroundType isPerformingBackground) {
		this.isPerformingBackground = isPerformingBackground;
	}
	
	protected int countProducts(){
		return 0;
	}
	
	/**
	 * Anything null or not a String yields "", which keeps campaign label segments present but
	 * empty.
	 */
	private String toStringOrEmpty(Object obj) {
		if(obj!=null && obj instanceof String)
			return obj.toString();
		else
			return "";
	}
	
}
