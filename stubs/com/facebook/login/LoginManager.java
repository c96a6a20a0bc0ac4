/*
 * Stand-in for the Facebook SDK's LoginManager (getInstance() is the instance).
 * logInWithReadPermissions(activity, permissions) starts the login activity for a result, asking
 * for those permissions with the auth type set by setAuthType. registerCallback registers the
 * login callback with a CallbackManager, which turns that activity result into the outcome:
 * RESULT_OK with a token is a success (the token becomes the current AccessToken, the name the
 * current Profile), RESULT_OK with an error is an error, anything else a cancel. There is no
 * Facebook app here to answer the login activity.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

	public static final int LOGIN_REQUEST_CODE = 0xface;
	public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_AUTH_TYPE = "auth_type";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_EXPIRES_IN = "expires_in";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_ERROR = "error";

	private static final LoginManager instance = new LoginManager();

	private String authType;

	public static LoginManager getInstance() {
		return instance;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultCallback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK || data == null) {
					callback.onCancel();
					return true;
				}
				String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
				if (token == null) {
					callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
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
				callback.onSuccess(new LoginResult(accessToken));
				return true;
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		intent.putExtra(EXTRA_AUTH_TYPE, authType);
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}
}
