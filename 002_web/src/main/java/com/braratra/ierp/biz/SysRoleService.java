/*
 * Creates a role and grants it every authority in sys_authority in one transaction. The role is
 * saved first, then one enabled SysRoleAuthority link is inserted per authority, each with an id
 * from CommonService.getSequence under the role's company.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.dao.entity.SysAuthority;
import com.braratra.ierp.dao.entity.SysRole;
import com.braratra.ierp.dao.entity.SysRoleAuthority;
import com.braratra.ierp.dao.mapper.SysAuthorityMapper;
import com.braratra.ierp.dao.mapper.SysRoleAuthorityMapper;
import com.braratra.ierp.dao.mapper.SysRoleMapper;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色服务
 */
@Service
public class SysRoleService extends ServiceImpl<SysRoleMapper, SysRole> {
    @Autowired
    private SysAuthorityMapper sysAuthorityMapper;
    @Autowired
    private SysRoleAuthorityMapper sysRoleAuthorityMapper;
    @Autowired
    private CommonService commonService;

    /**
     * 新增角色，并为每个权限建一条启用的角色权限
     */
    @Transactional
    public boolean add(SysRole sysRole) {
        // roleId and companyId must already be set by the caller, because the id type is INPUT and
        // every link reuses both values.
        sysRole.setIsValid(true);
        sysRole.setCreateTime(LocalDateTime.now());
        save(sysRole);
        // selectList(null) applies no condition, so links are made for all authorities of any
        // type. With 30 authorities this inserts 30 rows.
        for (SysAuthority authority : sysAuthorityMapper.selectList(null)) {
            SysRoleAuthority roleAuthority = new SysRoleAuthority();
            roleAuthority.setRoleAuthorityId(commonService.getSequence("SYS_ROLE_AUTHORITY", sysRole.getCompanyId()));
            roleAuthority.setRoleId(sysRole.getRoleId());
            roleAuthority.setAuthorityId(authority.getAuthorityId());
            roleAuthority.setIsEnable(true);
            sysRoleAuthorityMapper.insert(roleAuthority);
        }
        // Always true. A failing insert throws instead, and the transaction rolls back the role
        // and its links.
        return true;
    }
}
