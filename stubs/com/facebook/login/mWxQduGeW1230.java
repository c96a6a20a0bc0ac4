/*
 * Stand-in for the Facebook SDK's LoginManager (QpX314() is the instance). k1I321(activity,
 * permissions) starts the login activity for a result, asking for those permissions with the
 * auth type set by C9to329. q326 registers the login callback with a CallbackManager, which turns
 * that activity result into the outcome: RESULT_OK with a token is a success (the token becomes
 * the current AccessToken, the name the current Profile), RESULT_OK with an error is an error,
 * anything else a cancel. There is no Facebook app here to answer the login activity.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.K1wPAEDbYj223;
import com.facebook.KVbvolNsKa216;
import com.facebook.Profile;
import com.facebook.Q4xp220;

import java.util.ArrayList;
import java.util.Collection;

public class mWxQduGeW1230 {

	public static final int LOGIN_REQUEST_CODE = 0xface;
	public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_AUTH_TYPE = "auth_type";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_EXPIRES_IN = "expires_in";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_ERROR = "error";

	private static final mWxQduGeW1230 instance = new mWxQduGeW1230();

	private String authType;

	public static mWxQduGeW1230 QpX314() {
		return instance;
	}

	public void C9to329(String authType) {
		this.authType = authType;
	}

	public void q326(KVbvolNsKa216 callbackManager, final Q4xp220<Av231> callback) {
		callbackManager.registerCallback(LOGIN_REQUEST_CODE, new KVbvolNsKa216.ResultCallback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK || data == null) {
					callback.onCancel();
					return true;
				}
				String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
				if (token == null) {
					callback.bx5302(new K1wPAEDbYj223(data.getStringExtra(EXTRA_ERROR)));
					return true;
				}
				long expiresAt = data.hasExtra(EXTRA_EXPIRES_IN)
						? System.currentTimeMillis() + data.getLongExtra(EXTRA_EXPIRES_IN, 0) * 1000
						: Long.MAX_VALUE;
				AccessToken accessToken = new AccessToken(token, expiresAt);
				AccessToken.setCurrent(accessToken);
				String name = data.getStringExtra(EXTRA_NAME);
				if (name != null)
					Profile.setCurrent(new Profile(name));
				callback.onSuccess(new Av231(accessToken));
				return true;
			}
		});
	}

	public void k1I321(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		intent.putExtra(EXTRA_AUTH_TYPE, authType);
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}
}
