/*
 * Role-authority links: BaseMapper CRUD plus a joined read of one role's authorities.
 */
package com.braratra.ierp.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.braratra.ierp.api.vo.RoleAuthorityVo;
import com.braratra.ierp.dao.entity.SysRoleAuthority;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface SysRoleAuthorityMapper extends BaseMapper<SysRoleAuthority> {
    /**
     * Uses an inner join, so only authorities with a link row for the role come back, each with
     * the link's id and is_enable flag, in authority_id order. An unknown role yields an empty
     * list.
     */
    @Select("SELECT a.authority_id, a.parent_authority_id, a.authority_name, a.authority_type, ra.role_authority_id,"
            + " ra.is_enable FROM sys_role_authority ra JOIN sys_authority a ON a.authority_id = ra.authority_id"
            + " WHERE ra.role_id = #{roleId} ORDER BY a.authority_id")
    List<RoleAuthorityVo> selectRoleAuthorities(String roleId);
}
