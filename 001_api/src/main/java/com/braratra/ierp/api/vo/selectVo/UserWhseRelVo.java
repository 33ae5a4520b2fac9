/*
 * Request to rebind one warehouse to a list of users, passed on by BaseUserService.userWhseRel.
 */
package com.braratra.ierp.api.vo.selectVo;

import java.util.List;
import lombok.Data;

@Data
public class UserWhseRelVo {
    private List<String> userIds;
    private String whseId;
}
