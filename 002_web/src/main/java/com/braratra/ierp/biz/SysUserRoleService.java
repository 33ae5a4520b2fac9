package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.dao.entity.SysUserRole;
import com.braratra.ierp.dao.mapper.SysUserRoleMapper;

import org.springframework.stereotype.Service;

/**
 * 用户角色关联服务
 */
@Service
public class SysUserRoleService extends ServiceImpl<SysUserRoleMapper, SysUserRole> {
}
