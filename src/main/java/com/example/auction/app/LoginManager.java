package com.example.auction.app;

import com.example.auction.entity.LoginUserInfo;

/**
 * Gives the logged-in user that LocalKeeperNew stored.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public LoginUserInfo getUserEntity() {
        return LocalKeeperNew.readUserInfo(CustomApplication.getAppContext());
    }
}
