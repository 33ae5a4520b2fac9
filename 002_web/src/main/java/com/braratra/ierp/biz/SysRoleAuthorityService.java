/*
 * Builds a role's authorities one level deep. Every authority of type 2 becomes a group holding
 * itself as the menu, together with all authorities whose parent id equals its id. The rows come
 * from the custom selectRoleAuthorities query.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.api.vo.RoleAuthorityGroupVo;
import com.braratra.ierp.api.vo.RoleAuthorityVo;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.SysRoleAuthority;
import com.braratra.ierp.dao.mapper.SysRoleAuthorityMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 角色权限服务
 */
@Service
public class SysRoleAuthorityService extends ServiceImpl<SysRoleAuthorityMapper, SysRoleAuthority> {
    /**
     * 角色的权限：每个菜单及其按钮
     */
    public Response<List<RoleAuthorityGroupVo>> getAuthorityList(String roleId) {
        List<RoleAuthorityVo> all = baseMapper.selectRoleAuthorities(roleId);
        List<RoleAuthorityGroupVo> groups = new ArrayList<>();
        for (RoleAuthorityVo menu : all) {
            // Integer.valueOf(2).equals avoids unboxing a null authorityType. Entries of any other
            // type appear only as children of a type-2 entry, never as groups of their own.
            if (Integer.valueOf(2).equals(menu.getAuthorityType())) {
                RoleAuthorityGroupVo group = new RoleAuthorityGroupVo();
                group.setMenu(menu);
                // Each menu rescans the whole list, so n entries cost n² comparisons. Children
                // keep the order the query returned.
                group.setAuthorities(all.stream().filter(a -> menu.getAuthorityId().equals(a.getParentAuthorityId()))
                        .collect(Collectors.toList()));
                groups.add(group);
            }
        }
        return Response.success("获取成功", groups);
    }
}
