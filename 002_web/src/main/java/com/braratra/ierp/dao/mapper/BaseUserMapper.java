/*
 * Reads users together with their company name and role through one shared joined query. Each
 * method appends its own condition to USER_VIEW.
 */
package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.braratra.ierp.api.vo.UserViewVo;
import com.braratra.ierp.dao.entity.BaseUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface BaseUserMapper extends BaseMapper<BaseUser> {
    /**
     * A user with several valid roles gives several rows; a user with none gives one row with null
     * role columns.
     */
    String USER_VIEW = "SELECT u.user_id, u.user_phone, u.real_name, u.company_id, c.company_name, u.type, u.is_enable,"
            + " u.create_time, r.role_id, r.role_name FROM base_user u"
            + " LEFT JOIN base_company c ON c.company_id = u.company_id"
            + " LEFT JOIN sys_user_role ur ON ur.user_id = u.user_id AND ur.is_valid = 1"
            + " LEFT JOIN sys_role r ON r.role_id = ur.role_id AND r.is_valid = 1";

    /**
     * Rows with a role sort first, because IS NULL is 0 for them. LIMIT 1 therefore returns a role
     * whenever the user has one.
     */
    @Select(USER_VIEW + " WHERE u.user_id = #{userId} ORDER BY r.role_id IS NULL LIMIT 1")
    UserViewVo selectUserView(String userId);

    /**
     * customSqlSegment pastes the wrapper's WHERE and ORDER BY as written. Columns must carry an
     * alias, such as u.company_id, because company_id and is_valid occur in several joined tables.
     * Paging counts user-role rows.
     */
    @Select(USER_VIEW + " ${ew.customSqlSegment}")
    IPage<UserViewVo> selectUserPage(IPage<UserViewVo> page, @Param(Constants.WRAPPER) Wrapper<BaseUser> ew);

    @Select(USER_VIEW + " ${ew.customSqlSegment}")
    List<UserViewVo> selectUserList(@Param(Constants.WRAPPER) Wrapper<BaseUser> ew);
}
