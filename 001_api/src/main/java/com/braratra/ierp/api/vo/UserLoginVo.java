/*
 * Login reply holding the token, the current role id as roleKey, and the user view.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class UserLoginVo {
    private String token;
    private String roleKey;
    private UserViewVo user;
}
