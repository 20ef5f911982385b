package com.beltarix.bolend.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.bean.AppVersion;
import com.beltarix.bolend.bean.Banner;
import com.beltarix.bolend.bean.BidInfo;
import com.beltarix.bolend.bean.ChannelBank;
import com.beltarix.bolend.bean.EnumType;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.bolend.bean.Loan;
import com.beltarix.bolend.bean.Message;
import com.beltarix.bolend.bean.MessageMeta;
import com.beltarix.bolend.bean.OverdueLoaner;
import com.beltarix.bolend.bean.PhoneEntry;
import com.beltarix.bolend.bean.Region;
import com.beltarix.bolend.bean.UserExt;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.bolend.bean.UserMoney;
import com.beltarix.bolend.bean.UserMoneyLog;
import com.beltarix.bolend.bean.lianlianpay.LianLianSDKRecharge;
import com.beltarix.bolend.dao.EnumTypeDAO;
import com.beltarix.bolend.dao.PageContentDAO;
import com.beltarix.bolend.bean.UserStatistics;
import com.beltarix.bolend.exception.ApiException;
import com.beltarix.bolend.page.AssetDetail;
import com.beltarix.bolend.page.BidInfoPage;
import com.beltarix.bolend.page.BindedBankCardsInfo;
import com.beltarix.bolend.page.IncomePage;
import com.beltarix.bolend.page.InvestedListPage;
import com.beltarix.bolend.page.LoanDetailPage;
import com.beltarix.bolend.page.LoanInvestDetailPage;
import com.beltarix.common.AccountUtils;
import com.beltarix.common.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 业务接口：每个方法对应服务端的一个地址 */
public class ServerApi extends ApiClient {

	/**
	 * path is appended unchanged, so it must start with "/".
	 */
	private static String url(Context context, String path) {
		return AppConfig.ServerConfig.getApiBaseUrl(context) + path;
	}

	/** 参数表：名、值交替 */
	private static Map<String, String> params(Object... pairs) {
		// TreeMap sends parameters in name order. Pairs whose value is null are dropped, and an
		// unpaired trailing name is ignored. For example, params("a", 1, "b", null, "c") gives
		// {a=1}.
		Map<String, String> map = new TreeMap<String, String>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				map.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
			}
		}
		return map;
	}

	/** 把 bean 的各字段作为参数 */
	private static Map<String, String> fields(Object bean) {
		// The bean is round-tripped through JSON, so keys follow its JSON field names. Nested
		// objects become their JSON text, and null fields are left out.
		Map<String, String> map = new TreeMap<String, String>();
		for (Map.Entry<String, Object> e : JSON.parseObject(JsonUtils.toJson(bean)).entrySet()) {
			if (e.getValue() != null) {
				map.put(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		return map;
	}

	/**
	 * Every request made here passes true for the last flag. The register, password-recovery and
	 * version calls pass false and call postObject or getObject directly. Callers that return
	 * boolean unbox this result, so they need a non-null answer.
	 */
	private static Boolean post(Context context, String path, Map<String, String> params) throws ApiException {
		return postObject(context, url(context, path), params, Boolean.class, true);
	}

	private static boolean upload(Context context, int type, String path) throws ApiException {
		// type becomes part of the path, so type 2 posts to "/user/upload/2". The local file path
		// travels under "file".
		return postMultipart(context, url(context, "/user/upload/" + type), params("file", path), Boolean.class, true);
	}

	// 启动、登录

	public static AppVersion getAppVersion(Context context) throws ApiException {
		// Uses false like the registration calls, so it can run before anyone has logged in.
		return getObject(context, url(context, "/app/version"), null, AppVersion.class, false);
	}

	/**
	 * The order matters. Login comes first so the profile, money and enum requests run as that
	 * user.
	 */
	public static void loadCurrentUser(Context context) throws ApiException {
		login(context);
		// 0L and 0 are still sent, because params drops only null values.
		UserInfo user = getUserProfile(context, 0L, 0);
		AccountUtils.saveUserId(context, String.valueOf(user.getUserId()));
		AccountUtils.saveZhimaMinScore(context, user.getZhimaScoreMiniLimit());
		// Stored as "1" or "0" under the key "hasPayPassword".
		new PageContentDAO(context).putContent("hasPayPassword", getUserMoney(context).isHasPayPassword() ? "1" : "0");
		// Enums are fetched before the local table is cleared, so a failed request keeps the old
		// rows. A failure inside the save loop leaves the table partly filled.
		List<EnumType> rows = getObjectList(context, url(context, "/enum/list"), null, EnumType.class, false);
		EnumTypeDAO enums = new EnumTypeDAO(context);
		enums.deleteAll();
		for (EnumType row : rows) {
			enums.save(row);
		}
	}

	public static void deactivateAccount(Context context) throws ApiException {
		post(context, "/user/deactivate", null);
	}

	// 用户资料

	public static UserInfo getUserProfile(Context context, long userId, int level) throws ApiException {
		return getObject(context, url(context, "/user/profile"), params("userId", userId, "level", level), UserInfo.class, true);
	}

	public static void updateUser(Context context, UserInfo user) throws ApiException {
		// fields sends every non-null property of the bean, not only the ones that were edited.
		post(context, "/user/profile/update", fields(user));
	}

	public static boolean updateUserExt(Context context, UserExt ext) throws ApiException {
		return post(context, "/user/ext", fields(ext));
	}

	public static void updateHomeExt(Context context, UserExt ext) throws ApiException {
		post(context, "/user/ext/home", fields(ext));
	}

	public static void updateWorkExt(Context context, UserExt ext) throws ApiException {
		post(context, "/user/ext/work", fields(ext));
	}

	public static UserInfo validateUserInfo(Context context, String realName, String idCardNo, String education) throws ApiException {
		return postObject(context, url(context, "/user/identity"),
				params("realName", realName, "idCardNo", idCardNo, "education", education), UserInfo.class, true);
	}

	public static boolean checkIdCardNo(Context context, String idCardNo) throws ApiException {
		return post(context, "/user/idcard/check", params("idCardNo", idCardNo));
	}

	public static boolean validateEducation(Context context) throws ApiException {
		return post(context, "/user/education", null);
	}

	public static boolean uploadFileType1(Context context, String path) throws ApiException {
		return upload(context, 1, path);
	}

	public static boolean uploadFileType2(Context context, String path) throws ApiException {
		return upload(context, 2, path);
	}

	public static boolean uploadFileType3(Context context, String path) throws ApiException {
		return upload(context, 3, path);
	}

	public static UserStatistics getUserStatistics(Context context) throws ApiException {
		return getObject(context, url(context, "/user/statistics"), null, UserStatistics.class, true);
	}

	public static String getZhimaAuthUrl(Context context) throws ApiException {
		return getObject(context, url(context, "/zhima/auth-url"), null, String.class, true);
	}

	public static int getZhimaScore(Context context) throws ApiException {
		return getObject(context, url(context, "/zhima/score"), null, Integer.class, true);
	}

	// 密码与验证码

	public static String getCaptchaSign(Context context) throws ApiException {
		return getObject(context, url(context, "/captcha/sign"), null, String.class, false);
	}

	public static Boolean sendForgotPasswordCode(Context context, String mobile, String sign) throws ApiException {
		return postObject(context, url(context, "/password/code"), params("mobile", mobile, "sign", sign), Boolean.class, false);
	}

	public static Boolean verifyForgotPasswordCode(Context context, String mobile, String code) throws ApiException {
		return postObject(context, url(context, "/password/verify"), params("mobile", mobile, "code", code), Boolean.class, false);
	}

	public static Boolean changeLoginPassword(Context context, String oldPassword, String newPassword) throws ApiException {
		return post(context, "/user/password", params("oldPassword", oldPassword, "newPassword", newPassword));
	}

	public static Boolean updatePayPassword(Context context, String oldPassword, String newPassword) throws ApiException {
		return post(context, "/user/pay-password", params("oldPassword", oldPassword, "newPassword", newPassword));
	}

	public static Boolean resetPayPassword(Context context, String newPassword) throws ApiException {
		return post(context, "/user/pay-password/reset", params("newPassword", newPassword));
	}

	public static Boolean sendRegisterCode(Context context, String mobile) throws ApiException {
		return postObject(context, url(context, "/register/code"), params("mobile", mobile), Boolean.class, false);
	}

	public static Boolean verifyRegisterCode(Context context, String mobile, String code) throws ApiException {
		return postObject(context, url(context, "/register/verify"), params("mobile", mobile, "code", code), Boolean.class, false);
	}

	public static Boolean register(Context context, String mobile, String password) throws ApiException {
		return postObject(context, url(context, "/register"), params("mobile", mobile, "password", password), Boolean.class, false);
	}

	public static Boolean resetLoginPassword(Context context, String mobile, String password) throws ApiException {
		return postObject(context, url(context, "/password/reset"), params("mobile", mobile, "password", password), Boolean.class, false);
	}

	public static List<Region> getRegions(Context context) throws ApiException {
		return getObjectList(context, url(context, "/region/list"), null, Region.class, false);
	}

	public static Boolean sendPayPasswordCode(Context context, String mobile) throws ApiException {
		return post(context, "/pay-password/code", params("mobile", mobile));
	}

	public static Boolean verifyPayPasswordCode(Context context, String mobile, String code) throws ApiException {
		return post(context, "/pay-password/verify", params("mobile", mobile, "code", code));
	}

	// 资金、银行卡

	public static UserMoney getUserMoney(Context context) throws ApiException {
		return getObject(context, url(context, "/user/money"), null, UserMoney.class, true);
	}

	public static AssetDetail getAssetDetail(Context context) throws ApiException {
		return getObject(context, url(context, "/user/asset"), null, AssetDetail.class, true);
	}

	public static BindedBankCardsInfo getBoundBankCards(Context context) throws ApiException {
		return getObject(context, url(context, "/bankcard/list"), null, BindedBankCardsInfo.class, true);
	}

	public static List<ChannelBank> getRechargeBankList(Context context) throws ApiException {
		return getObjectList(context, url(context, "/bank/list"), null, ChannelBank.class, true);
	}

	public static void singleRechargeQuery(Context context, String orderNo, boolean credit) throws ApiException {
		// The server expects the name "no_order". credit is sent as the text "true" or "false".
		post(context, "/recharge/query", params("no_order", orderNo, "credit", credit));
	}

	public static List<UserMoneyLog> getUserMoneyLogs(Context context) throws ApiException {
		return getObjectList(context, url(context, "/user/money/log"), null, UserMoneyLog.class, true);
	}

	/**
	 * amount is forwarded as text, exactly as given. The returned order is serialized to JSON and
	 * handed to MobileSecurePayer by BankCardAddTask.
	 */
	public static LianLianSDKRecharge createRechargeOrder(Context context, long cardId, String amount, String payPassword) throws ApiException {
		return postObject(context, url(context, "/recharge/order"),
				params("cardId", cardId, "amount", amount, "payPassword", payPassword), LianLianSDKRecharge.class, true);
	}

	public static LianLianSDKRecharge bindBankCard(Context context, int bankId, String cardNo, String amount, String payPassword) throws ApiException {
		return postObject(context, url(context, "/bankcard/bind"), params("bankId", bankId, "cardNo", cardNo,
				"amount", amount, "payPassword", payPassword), LianLianSDKRecharge.class, true);
	}

	public static Boolean unbindBankCard(Context context, long cardId, String payPassword) throws ApiException {
		return post(context, "/bankcard/unbind", params("cardId", cardId, "payPassword", payPassword));
	}

	public static Boolean saveBankCardWithdrawInfo(Context context, long cardId, String areaCode, String branchName, String payPassword) throws ApiException {
		return post(context, "/bankcard/withdraw-info", params("cardId", cardId, "areaCode", areaCode,
				"branchName", branchName, "payPassword", payPassword));
	}

	public static Boolean withdraw(Context context, long cardId, String amount, String payPassword) throws ApiException {
		return post(context, "/withdraw", params("cardId", cardId, "amount", amount, "payPassword", payPassword));
	}

	// 首页借款标、投资

	public static List<BidInfo> getBidList(Context context, long score, int relation) throws ApiException {
		return getObjectList(context, url(context, "/bid/list"), params("score", score, "relation", relation), BidInfo.class, true);
	}

	public static List<Banner> getBanners(Context context) throws ApiException {
		return getObjectList(context, url(context, "/banner/list"), null, Banner.class, true);
	}

	public static BidInfoPage getBidInfoPage(Context context, long bidId, int relation) throws ApiException {
		return getObject(context, url(context, "/bid/detail"), params("bidId", bidId, "relation", relation), BidInfoPage.class, true);
	}

	/**
	 * amount is an int, so only whole units can be invested.
	 */
	public static Boolean investLoan(Context context, long bidId, int amount, int relation) throws ApiException {
		return post(context, "/bid/invest", params("bidId", bidId, "amount", amount, "relation", relation));
	}

	public static LoanInvestDetailPage getInvestDetail(Context context, long investId) throws ApiException {
		return getObject(context, url(context, "/invest/detail"), params("investId", investId), LoanInvestDetailPage.class, true);
	}

	/** 按（借款状态，投资状态，投资时间）翻页 */
	public static InvestedListPage getInvestedList(Context context, long cursor, int investStatus, int loanStatus, int limit) throws ApiException {
		return getObject(context, url(context, "/invest/list"), params("cursor", cursor, "investStatus", investStatus,
				"loanStatus", loanStatus, "limit", limit), InvestedListPage.class, true);
	}

	public static IncomePage getCollectedInterest(Context context, long cursor, int limit) throws ApiException {
		return getObject(context, url(context, "/invest/income"), params("cursor", cursor, "limit", limit), IncomePage.class, true);
	}

	// 借款

	public static void canApplyLoan(Context context) throws ApiException {
		// No result type is given and nothing is returned. Whether a loan may be applied for is
		// reported only by whether ApiException is thrown.
		getObject(context, url(context, "/loan/check"), null, null, true);
	}

	public static Long applyLoan(Context context, Map<String, String> params) throws ApiException {
		return postObject(context, url(context, "/loan/apply"), params, Long.class, true);
	}

	public static int getPushBidCount(Context context) throws ApiException {
		return getObject(context, url(context, "/loan/push-count"), null, Integer.class, true);
	}

	public static UserStatistics getLoanStatistics(Context context, long loanId) throws ApiException {
		return getObject(context, url(context, "/loan/statistics"), params("loanId", loanId), UserStatistics.class, true);
	}

	public static Boolean repayLoanPhase(Context context, long phaseId) throws ApiException {
		return post(context, "/loan/phase/repay", params("phaseId", phaseId));
	}

	public static OverdueLoaner getOverdueLoaner(Context context) throws ApiException {
		return getObject(context, url(context, "/loan/overdue"), null, OverdueLoaner.class, true);
	}

	public static void repayOverdueLoan(Context context) throws ApiException {
		post(context, "/loan/overdue/repay", null);
	}

	/**
	 * Unlike the cursor-based invest lists, this list pages by pageNumber and pageSize.
	 */
	public static List<Loan> getLoanedList(Context context, long loadedTime, int pageNumber, int pageSize) throws ApiException {
		return getObjectList(context, url(context, "/loan/list"),
				params("loadedTime", loadedTime, "pageNumber", pageNumber, "pageSize", pageSize), Loan.class, true);
	}

	public static LoanDetailPage getLoanDetail(Context context, long loanId) throws ApiException {
		return getObject(context, url(context, "/loan/detail"), params("loanId", loanId), LoanDetailPage.class, true);
	}

	public static Boolean confirmLoan(Context context, long loanId) throws ApiException {
		return post(context, "/loan/confirm", params("loanId", loanId));
	}

	public static Boolean cancelLoan(Context context, long loanId) throws ApiException {
		return post(context, "/loan/cancel", params("loanId", loanId));
	}

	public static Boolean prepayLoanPhase(Context context, long phaseId, String payPassword) throws ApiException {
		return post(context, "/loan/phase/prepay", params("phaseId", phaseId, "payPassword", payPassword));
	}

	// 好友

	public static List<Friend> getAllFriends(Context context) throws ApiException {
		return getObjectList(context, url(context, "/friend/list"), null, Friend.class, true);
	}

	public static void addFriend(Context context, long friendId) throws ApiException {
		post(context, "/friend/add", params("friendId", friendId));
	}

	public static void removeFriend(Context context, long friendId) throws ApiException {
		post(context, "/friend/remove", params("friendId", friendId));
	}

	public static void blockFriend(Context context, long friendId) throws ApiException {
		post(context, "/friend/block", params("friendId", friendId));
	}

	public static void unblockFriend(Context context, long friendId) throws ApiException {
		post(context, "/friend/unblock", params("friendId", friendId));
	}

	// 通讯录、消息

	public static void uploadContacts(Context context, List<PhoneEntry> contacts) throws ApiException {
		// The whole contact list is sent as one JSON string in a single parameter.
		post(context, "/friend/contacts", params("contacts", JsonUtils.toJson(contacts)));
	}

	public static List<MessageMeta> getMessageList(Context context) throws ApiException {
		return getObjectList(context, url(context, "/message/list"), null, MessageMeta.class, true);
	}

	public static Message getMessage(Context context, long id) throws ApiException {
		return getObject(context, url(context, "/message/detail"), params("id", id), Message.class, true);
	}

	public static int getUnreadCount(Context context) throws ApiException {
		// The Integer is unboxed to int, so the server must return a number.
		return getObject(context, url(context, "/message/unread"), null, Integer.class, true);
	}

	public static void deleteMessage(Context context, long id) throws ApiException {
		post(context, "/message/delete", params("id", id));
	}
}
