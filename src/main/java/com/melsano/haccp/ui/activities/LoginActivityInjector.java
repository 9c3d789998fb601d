/*
 * Sets a LoginActivity's presenter field to the given LoginPresenter, overwriting any previous
 * one.
 */
package com.melsano.haccp.ui.activities;

import com.melsano.haccp.presenter.LoginPresenter;

public final class LoginActivityInjector
{
	public static void injectLoginManager(LoginActivity activity, LoginPresenter presenter) {
		activity.presenter = presenter;
	}
}
