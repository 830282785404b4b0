/*
 * Serializable pair of phone and password that PreRegisterSuccessActivity reads from its intent
 * and hands to ObjectPrefs.
 */
package com.solbedor.xgs.presentation.ui.visitor;

import java.io.Serializable;

public class PreRegisterSuccessExtra implements Serializable {
    public String phone;
    public String passWord;

    public PreRegisterSuccessExtra(String phone, String passWord) {
        this.phone = phone;
        this.passWord = passWord;
    }
}
