/*
 * Holds the old and the new password sent for a password change.
 */
package com.braratra.ierp.api.vo;

import lombok.Data;

/**
* @Description 修改密码VO
*/
@Data
public class UpdatePassWord extends BaseVo{

    private String oldPassWord;

    private String newPassWord;

}
