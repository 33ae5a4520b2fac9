package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.api.vo.RoleAuthorityGroupVo;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.SysRoleAuthority;
import com.braratra.ierp.dao.mapper.SysRoleAuthorityMapper;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 角色权限服务
 */
@Service
public class SysRoleAuthorityService extends ServiceImpl<SysRoleAuthorityMapper, SysRoleAuthority> {
    public Response<List<RoleAuthorityGroupVo>> getAuthorityList(String roleId) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }
}
