package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.dao.entity.SysRole;
import com.braratra.ierp.dao.mapper.SysRoleMapper;

import org.springframework.stereotype.Service;

/**
 * 角色服务
 */
@Service
public class SysRoleService extends ServiceImpl<SysRoleMapper, SysRole> {
    public boolean add(SysRole sysRole) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }
}
