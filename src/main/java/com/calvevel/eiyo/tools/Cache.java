/*
 * A process-wide singleton that caches the user id, token, temporary user id and collection-id
 * list. Each is loaded from preferences through Utils when the copy in memory is unset. The
 * setters write the preference and the field together, and setUserId and setToken also copy the
 * value into the SDK's PrefsHelper keys.
 */
package com.calvevel.eiyo.tools;

import android.content.Context;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;

import java.util.List;

public class Cache {
	private static Cache cache = null;
	private int userId = 0;
	private String token;
	private int temporaryUserId;
	private List<String> collIdList;

	private Cache() {

	}

	public static Cache getInstance() {
		if (cache == null) {
			cache = new Cache();
		}
		return cache;
	}

	public int getUserId(Context context) {
		// Zero or below counts as unset, so every call reads storage again until a positive id is
		// cached.
		if (userId <= 0) {
			userId = Utils.queryInt(context, "userId");
		}
		return userId;
	}

	public void setUserId(Context context, int userId) {
		// Ids of zero or below are ignored, so this cannot clear a stored id.
		if (userId > 0) {
			Utils.saveInt(context, "userId", userId);
			// The bundled SDK reads the logged-in user under its own key.
			PrefsHelper.putInt(context, PrefKeys.USER_ID_KEY, userId);
			this.userId = userId;
		}
	}

	public String getToken(Context context) {
		if (token == null || token.length() < 5) {
			token = Utils.queryString(context, "STRING_TOKEN");
		}
		return token;
	}

	public void setToken(Context context, String token) {
		// Only tokens of six or more characters are stored. getToken still keeps a cached token of
		// five characters.
		if (token != null && token.length() > 5) {
			Utils.saveString(context, "STRING_TOKEN", token);
			PrefsHelper.putString(context, PrefKeys.TOKEN_KEY, token);
			this.token = token;
		}
	}

	public int getTemporaryUserId(Context context) {
		if (temporaryUserId <= 0) {
			temporaryUserId = Utils.queryInt(context, "KEY_USERID");
		}
		return temporaryUserId;
	}

	/**
	 * Unlike setUserId, any value is saved here, including zero.
	 */
	public void setTemporaryUserId(Context context, int temporaryUserId) {
		Utils.saveInt(context, "KEY_USERID", temporaryUserId);
		this.temporaryUserId = temporaryUserId;
	}

	public List<String> getCollList(Context context) {
		if (collIdList == null) {
			String collId = Utils.queryString(context,
					"mealscollection");
			// The & does not short-circuit, but equals returns false for null, so a null value is
			// still skipped.
			if ((collId != null) & !"".equals(collId)) {
				// The stored text is decrypted first and then parsed as a JSON list of strings. If
				// nothing is stored, the field stays null and the next call tries again.
				collIdList = WifiinJsonUtils.jsonToListStr(Utils
						.getEncryptordec(collId));
			}
		}
		return collIdList;
	}

	public void setCollList(List<String> collIdList) {

		// This changes memory only. Passing null makes the next getCollList load from storage
		// again.
		this.collIdList = collIdList;
	}
}
