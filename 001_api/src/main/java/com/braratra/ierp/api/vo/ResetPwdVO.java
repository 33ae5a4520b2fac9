/*
 * Holds a single user id field, with accessors generated by Lombok.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

@Data
public class ResetPwdVO {

    private String uId;
}
