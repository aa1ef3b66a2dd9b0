/*
 * Builds the URL strings the app requests from its server; nothing here performs I/O. Each static
 * method joins a base address from Api.INSTANCE (legacy, garnetix, chat or login) with a path and
 * query string. Many read the session token from the Preferences singleton at call time, so their
 * results change after login or logout. Only city names pass through encode; ids, dates, tokens
 * and other strings are appended as given, so callers must pass URL-safe values.
 */
package ru.garnetix.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import ru.garnetix.migration.data.Api;
import ru.garnetix.migration.entity.Entry;
import ru.garnetix.migration.entity.MultiEntry;
import ru.garnetix.migration.entity.Service;
import ru.garnetix.preferences.Preferences;

/**
 * <b>Class is responsible for work requests to the server</b>
 */
public final class Queries {

	private static final String PLUS = "+";
	private static final String SPACE = " ";

	/**
	 * The private constructor keeps the class from being instantiated, since it holds only static
	 * builders.
	 */
	private Queries() {}

	public static String getBSWorkers(int id) {
		String url = Api.INSTANCE.getLegacy() + "company/" + id + "/masters/";
		// The token is read again from Preferences and appended only when present, so an anonymous
		// call yields a bare .../company/{id}/masters/ URL.
		if (Preferences.getInstance().getToken() != null)
			url = url + "?token=" + Preferences.getInstance().getToken();
		return url;
	}

	public static String getMasterInfo(int workerId, String token) {
		String url = Api.INSTANCE.getLegacy() + "company/master/" + workerId;
		// Uses the token passed in, not the stored one; a null token leaves the URL without a
		// query string.
		if (token != null)
			url = url + "?token=" + token;
		return url;
	}

	public static String getUserRecords(String token, int offset, int limit) {
		// Example: token t, offset 20 and limit 10 give
		// .../user/bookings/?token=t&offset=20&limit=10&v=3.
		return Api.INSTANCE.getGarnetix() + "user/bookings/?token=" + token + "&offset=" + offset + "&limit=" + limit + "&v=3";

	}

	public static String getPastRecords(String token, int offset, int paginationLimit) {
		// Uses the same endpoint as getUserRecords, with past=1 added before the paging
		// parameters.
		return Api.INSTANCE.getGarnetix() + "user/bookings/?token=" + token + "&past=1&offset=" + offset + "&limit=" + paginationLimit + "&v=3";
	}

	public static String addBeautyShopToFavorites(String token, int beautyShopId) {
		// Pairs with removeBSFromFavorites, which calls user/unbind with the same parameters.
		return Api.INSTANCE.getLegacy() + "user/bind/?company=" + beautyShopId + "&token=" + token;
	}

	public static String removeBSFromFavorites(String token, int beautyShopId) {
		return Api.INSTANCE.getLegacy() + "user/unbind/?company=" + beautyShopId + "&token=" + token;
	}

	public static String getWorkersSchedule(String date, Entry entry, int beautyShopId, int workerID, int discountID) {
		// Zero for workerID or discountID means not set and omits that parameter; entry and its
		// services list must be non-null.
		StringBuilder builder = new StringBuilder(Api.INSTANCE.getLegacy() + "v1/record/gettimeslist/?company=" + beautyShopId + "&date=" + date);
		ArrayList<Service> services = entry.getServices();
		if (workerID != 0)
			builder.append("&master=").append(workerID);
		if (!services.isEmpty())
			for (Service s : services) {
				builder.append("&service[]=").append(s.getId());
			}
		if (discountID != 0)
			builder.append("&share=").append(discountID);
		// Service times are sent only for an entry that already has an id. Example: company 3,
		// date d, worker 0, services 10 and 11 with times 30 and 45, discount 0 and entry id 9
		// give ...?company=3&date=d&service[]=10&service[]=11&sinfo[][time]=30&sinfo[][time]=45.
		if (entry.getId() != 0)
			for (Service s : services) {
				builder.append("&sinfo[][time]=").append(s.getTime());
			}
		return builder.toString();
	}

	public static String getDates(MultiEntry multiEntry, int workerID, int discountID) {
		// Only the first entry and its services are used, and a missing company falls back to id
		// 0.
		Entry entry = multiEntry.getEntryAt(0);
		int beautyShopId = multiEntry.getCompany() != null ? multiEntry.getCompany().getId() : 0;
		StringBuilder builder = new StringBuilder(Api.INSTANCE.getLegacy() + "record/getdays/?company=" + beautyShopId);
		if (workerID != 0) {
			builder.append("&master=").append(workerID);
		}
		ArrayList<Service> services = multiEntry.getServicesAt(0);
		if (!services.isEmpty()) {
			for (Service s : services) {
				builder.append("&service[]=").append(s.getId());
			}
		}
		if (discountID != 0)
			builder.append("&share=").append(discountID);
		// Unlike in getWorkersSchedule, entry may be null here and the times go under
		// info[][time]. The token is appended last in every case.
		if (entry != null && entry.getId() != 0)
			for (Service s : services) {
				builder.append("&info[][time]=").append(s.getTime());
			}
		builder.append("&token=").append(Preferences.getInstance().getToken());
		return builder.toString();
	}

	public static String removeEntryNew(long recordId, String token) {
		// Targets the garnetix base rather than legacy, and takes the record id as a long.
		return Api.INSTANCE.getGarnetix() + "booking/remove/?id=" + recordId + "&token=" + token;
	}

	public static String getCityList() {
		return Api.INSTANCE.getLegacy() + "city/list/?city_type=int";
	}

	public static String searchCity(String cityName, String countryCode) {
		// The city name is encoded, but the country code is appended raw. The search is fixed to
		// one result from offset 0.
		return Api.INSTANCE.getLegacy() + "city/search/?city=" + encode(cityName) + "&country=" + countryCode + "&limit=1&offset=0";
	}

	public static String getReviews(int bsId, int reviewsLimit, int offset) {
		String url = Api.INSTANCE.getLegacy() + "reviews/list/" + bsId + "?limit=" + reviewsLimit + "&offset=" + offset;
		if (Preferences.getInstance().getToken() != null)
			url = url + "&token=" + Preferences.getInstance().getToken();
		// version=116 is appended in every case, after the optional token.
		url = url + "&version=116";
		return url;
	}

	public static String addReview() {
		return Api.INSTANCE.getLegacy() + "reviews/save/?token=" + Preferences.getInstance().getToken();
	}

	public static String removeReview(int reviewId) {
		return Api.INSTANCE.getLegacy() + "reviews/remove/" + reviewId + "/?token=" + Preferences.getInstance().getToken();
	}

	public static String getEntry(long entryID) {
		return Api.INSTANCE.getLegacy() + "user/record/?token=" + Preferences.getInstance().getToken() + "&id=" + entryID + "&service_type=array";
	}

	public static String getCountries() {
		return Api.INSTANCE.getGarnetix() + "country/list/";
	}

	public static String validateCity(String cityName, String countryCode) {
		return Api.INSTANCE.getLegacy() + "city/check/?city=" + encode(cityName) + "&country=" + countryCode;
	}

	public static String updateEntry(long entryId, long entryNewId, String date, String time, int workerId) {
		// Parameters go in the order record_id, reservation_id, date, master_id, time, token; date
		// and time are not encoded.
		return
				Api.INSTANCE.getLegacy() +
						"record/update/?record_id=" +
						entryId + "&reservation_id=" +
						entryNewId +
						"&date=" +
						date +
						"&master_id=" +
						workerId +
						"&time=" + time +
						"&token=" +
						Preferences.getInstance().getToken();
	}

	public static String getDialogData(int bsId, int dialogId, int masterId, boolean getUsers, boolean getMessages, boolean getEntries) {
		String url = Api.INSTANCE.getChat() + "dialog/get/?token=" + Preferences.getInstance().getToken();
		// A non-zero dialogId addresses an existing dialog. Otherwise the dialog is located by
		// company, an optional user, and the fixed concept=support and role=user pair.
		if (dialogId != 0) {
			url = url + "&dialog=" + dialogId;
		} else {
			url = url + "&company=" + bsId;
			if (masterId != 0)
				url = url + "&user=" + masterId;
			url = url + "&concept=support";
			url = url + "&role=user";
		}
		if (getMessages)
			url = url + "&messages=1";
		if (getUsers)
			url = url + "&users=1";
		// getEntries maps to msg=1. Example: bsId 4, dialogId 0, masterId 0, only getMessages set
		// and token t give .../dialog/get/?token=t&company=4&concept=support&role=user&messages=1.
		if (getEntries)
			url = url + "&msg=1";
		return url;
	}

	/**
	 * Fetches a dialog's messages relative to lastMessageId through version 2 of the endpoint,
	 * with no token in the URL.
	 */
	public static String getPastMessages(int dialogId, int lastMessageId) {
		return Api.INSTANCE.getChat() + "dialog/messages/?v=2&dialog=" + dialogId + "&last=" + lastMessageId;
	}

	/**
	 * sendMessage, readMessages, addFavourite and createDialog return bare endpoints with no query
	 * string, so any parameters must come from the caller.
	 */
	public static String sendMessage() {
		return Api.INSTANCE.getChat() + "dialog/message/";
	}

	public static String readMessages() {
		return Api.INSTANCE.getChat() + "dialog/read/";
	}

	public static String getSingleMessage(long chatID) {
		return Api.INSTANCE.getChat() + "message/get/?id=" + chatID;
	}

	public static String changeNotify(int dialogId) {
		return Api.INSTANCE.getChat() + "dialog/notify/?dialog=" + dialogId;
	}

	public static String getMessageInfo(long messageId) {
		return Api.INSTANCE.getChat() + "message/readers/?id=" + messageId;
	}

	public static String removeMessage(long messageId) {
		return Api.INSTANCE.getChat() + "message/remove/?v=2&id=" + messageId;
	}

	public static String exitDialog(int bsId, int dialogId) {
		return Api.INSTANCE.getChat() + "dialog/exit/?token=" + Preferences.getInstance().getToken() + "&company=" + bsId + "&dialog=" + dialogId;
	}

	/**
	 * Built on the login base, unlike the other dialog endpoints, which use the chat base.
	 */
	public static String addFavourite() {
		return Api.INSTANCE.getLogin() + "dialog/favorite/";
	}

	public static String createDialog() {
		return Api.INSTANCE.getChat() + "dialog/create/";
	}

	public static String clearArchive() {
		return Api.INSTANCE.getLegacy() + "user/archive_clear/?token=" + Preferences.getInstance().getToken();
	}

	public static String servicesInfo() {
		return Api.INSTANCE.getLegacy() + "service/masters_on_services/?token=" + Preferences.getInstance().getToken();
	}

	public static String getMultiDates() {
		return Api.INSTANCE.getLegacy() + "record/multi_gettimeslist/?token=" + Preferences.getInstance().getToken();
	}

	/**
	 * megaReservation and megaEditReservation use the garnetix base, while the confirm and cancel
	 * steps use legacy; all four carry the stored token.
	 */
	public static String megaReservation(int companyId) {
		return Api.INSTANCE.getGarnetix() + "record/reservation/?token=" + Preferences.getInstance().getToken() + "&company=" + companyId + "&v=3";
	}

	public static String megaConfirmReservation() {
		return Api.INSTANCE.getLegacy() + "record/multi_reservation_confirm/?token=" + Preferences.getInstance().getToken();
	}

	public static String megaCancelReservation() {
		return Api.INSTANCE.getLegacy() + "record/multi_reservation_cancel/?token=" + Preferences.getInstance().getToken();
	}

	public static String megaEditReservation(int companyID, long recordId) {
		return Api.INSTANCE.getGarnetix() + "record/edit/?token=" + Preferences.getInstance().getToken() + "&company=" + companyID;
	}

	/**
	 * Adds the fixed values device=android and app=garnetix to the version check.
	 */
	public static String getVersion(int version) {
		return Api.INSTANCE.getLegacy() + "office/beauty/version?version=" + version + "&device=android&app=garnetix";
	}

	public static String writing(int dialogueId) {
		return Api.INSTANCE.getChat() + "dialog/writing/?dialog=" + dialogueId + "&token=" + Preferences.getInstance().getToken();
	}

	public static String getCompaigns(int limit, int offset, int companyId, int cityId) {
		// The city is always sent, while the company filter is added only for a non-zero id.
		String url = Api.INSTANCE.getGarnetix() + "shares/list/?limit=" + limit + "&offset=" + offset + "&city=" + cityId;
		if (companyId != 0)
			url = url + "&company=" + companyId;
		return url;
	}

	public static String discountInfo(int id) {
		return Api.INSTANCE.getGarnetix() + "shares/view/" + id;
	}

	public static String serviceInfo() {
		return Api.INSTANCE.getLegacy() + "v1/service/info/";
	}

	public static String dashboard() {
		// Without a stored token the path has no query string; with one it gets ?token=. examples
		// follows the same pattern.
		return Preferences.getInstance().getToken() == null ?
				Api.INSTANCE.getLegacy() + "home/info" :
				Api.INSTANCE.getLegacy() + "home/info?token=" + Preferences.getInstance().getToken();
	}

	public static String examples() {
		return Preferences.getInstance().getToken() == null ?
				Api.INSTANCE.getLegacy() + "examples/list" :
				Api.INSTANCE.getLegacy() + "examples/list?token=" + Preferences.getInstance().getToken();
	}

	public static String like() {
		return Api.INSTANCE.getLegacy() + "examples/favorite?token=" + Preferences.getInstance().getToken();
	}

	public static String companyData() {
		// The tokenless form keeps a trailing slash before ?version=116. The token form has no
		// slash and puts the version after the token.
		return Preferences.getInstance().getToken() == null ?
				Api.INSTANCE.getLegacy() + "v1/company/info/?version=116" :
				Api.INSTANCE.getLegacy() + "v1/company/info?token=" + Preferences.getInstance().getToken() + "&version=116";
	}

	public static String changeCity(int cityId) {
		String url = Api.INSTANCE.getGarnetix() + "city/change/" + cityId;
		String token = Preferences.getInstance().getToken();
		// Follows the same optional-token pattern as getBSWorkers, but reads the token once into a
		// local.
		if (token != null)
			url = url + "?token=" + token;
		return url;
	}

	private static String encode(String s) {
		try {
			// Uses form encoding as URLEncoder defines it: a space becomes + and non-ASCII text
			// becomes UTF-8 percent escapes, so New York becomes New+York.
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; if it
			// did, the text would go out unencoded.
			e.printStackTrace();
			return s;
		}
	}


	public static String placeList(int companyID, List<String> booking) {
		StringBuilder stringBuilder = new StringBuilder(Api.INSTANCE.getGarnetix());
		stringBuilder.append("groupbooking/place_list/?company=").append(companyID);
		// Each booking value is appended raw as booking[]; an empty list leaves only the company
		// parameter.
		for (String s : booking) {
			stringBuilder.append("&booking[]=").append(s);
		}
		return stringBuilder.toString();
	}

	public static String getServiceBookings(int companyID, String month, String date, ArrayList<String> dayParts, boolean onlySaturdays, String service) {
		StringBuilder stringBuilder = new StringBuilder(Api.INSTANCE.getGarnetix());
		stringBuilder.append("groupbooking/booking_list/?company=").append(companyID);
		// A null month, date or dayParts omits its parameters, and onlySaturdays adds the
		// day_number[] values 6 and 7. The service parameter is always appended last.
		if (month != null)
			stringBuilder.append("&month=").append(month);
		if (date != null)
			stringBuilder.append("&date=").append(date);
		if (dayParts != null) {
			for (String s : dayParts) {
				stringBuilder.append("&day_part[]=").append(s);
			}
		}
		if (onlySaturdays) {
			stringBuilder.append("&day_number[]=").append(6);
			stringBuilder.append("&day_number[]=").append(7);
		}

		stringBuilder.append("&service=").append(service);
		return stringBuilder.toString();
	}

	public static String getGroupServiceList(int companyID, String month, String date, ArrayList<String> dayParts, boolean onlySaturdays, int limit, int offset) {
		// Takes the same filters as getServiceBookings, but always sends limit and offset and no
		// service. The day_number[] values follow the paging parameters.
		StringBuilder stringBuilder = new StringBuilder(Api.INSTANCE.getGarnetix());
		stringBuilder.append("groupbooking/service_list/?company=").append(companyID);
		if (month != null)
			stringBuilder.append("&month=").append(month);
		if (date != null)
			stringBuilder.append("&date=").append(date);
		if (dayParts != null) {
			for (String s : dayParts) {
				stringBuilder.append("&day_part[]=").append(s);
			}
		}
		stringBuilder.append("&limit=").append(limit);
		stringBuilder.append("&offset=").append(offset);
		if (onlySaturdays) {
			stringBuilder.append("&day_number[]=").append(6);
			stringBuilder.append("&day_number[]=").append(7);
		}

		return stringBuilder.toString();
	}



	public static String confirmGroupBooking(int companyId) {
		// Carries only the company id; unlike most booking calls, it has no token in the URL.
		return Api.INSTANCE.getGarnetix()
				+ "groupbooking/confirm/?company="
				+ companyId;
	}

}
