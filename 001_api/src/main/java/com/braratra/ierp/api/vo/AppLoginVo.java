/*
 * Request body for app login carrying a phone number and a password.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class AppLoginVo {
    private String userPhone;
    private String passWord;
}
