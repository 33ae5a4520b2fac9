/*
 * Company and supplier service built on MyBatis-Plus. Companies have company_type 1, and suppliers
 * have company_type 2 with a parent company. The listings and the name check only look at rows
 * with is_valid 1. It resolves and checks a user's company, detects name clashes, pages companies
 * and a company's suppliers, creates suppliers, and clears the stored tokens of a company's users
 * through RedisService. Entities become CompanyVo by property copy.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.api.vo.CompanyConditionVo;
import com.braratra.ierp.api.vo.CompanyVo;
import com.braratra.ierp.api.vo.SupplierSelectVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.exception.BizException;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseCompany;
import com.braratra.ierp.dao.entity.BaseUser;
import com.braratra.ierp.dao.mapper.BaseCompanyMapper;
import com.braratra.ierp.dao.mapper.BaseUserMapper;

import java.time.LocalDateTime;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公司及供应商服务
 */
@Service
public class BaseCompanyService extends ServiceImpl<BaseCompanyMapper, BaseCompany> {
    @Autowired
    private BaseUserMapper baseUserMapper;
    @Autowired
    private RedisService redisService;
    @Autowired
    private CommonService commonService;

    /**
     * 用户所属公司，取不到时抛出COMPANY_GET_ERROR
     */
    public BaseCompany getByUserIdNotNull(String userId) {
        // A missing user and a user whose company row is missing both end in the same
        // COMPANY_GET_ERROR.
        BaseUser user = baseUserMapper.selectById(userId);
        BaseCompany company = user == null ? null : getById(user.getCompanyId());
        if (company == null) {
            throw new BizException(ErrorCode.COMPANY_GET_ERROR);
        }
        return company;
    }

    /**
     * 用户须属于该公司，否则抛出COMPANY_PERMISSION_ERROR
     */
    public void checkCompanyPermission(String userId, String companyId) {
        BaseUser user = baseUserMapper.selectById(userId);
        // A null companyId is refused outright. Otherwise the user's own company id must match
        // exactly: a user in C1 asking for C1 passes, and asking for C2 throws.
        if (user == null || companyId == null || !companyId.equals(user.getCompanyId())) {
            throw new BizException(ErrorCode.COMPANY_PERMISSION_ERROR);
        }
    }

    /** 同名的其他有效公司数 */
    public int checkCompanyName(BaseCompany baseCompany) {
        // Counts valid non-supplier rows with the same name. When the entity has an id, that row
        // is excluded, so keeping a company's current name on edit counts 0. Any non-zero result
        // is a clash.
        return count(new QueryWrapper<BaseCompany>().eq("company_name", baseCompany.getCompanyName())
                .eq("is_valid", 1).ne("company_type", 2)
                .ne(baseCompany.getCompanyId() != null, "company_id", baseCompany.getCompanyId()));
    }

    /** 有效公司分页，按名称模糊、启用状态过滤 */
    public IPage<CompanyVo> getCompanyList(Long pageNo, Long pageSize, CompanyConditionVo companyConditionVo) {
        // Only valid rows of type 1, newest first. An empty name fragment or a null enable flag
        // drops that condition.
        QueryWrapper<BaseCompany> wrapper = new QueryWrapper<BaseCompany>().eq("company_type", 1).eq("is_valid", 1)
                .like(StringUtils.isNotEmpty(companyConditionVo.getCompanyName()), "company_name", companyConditionVo.getCompanyName())
                .eq(companyConditionVo.getIsEnable() != null, "is_enable", companyConditionVo.getIsEnable())
                .orderByDesc("create_time");
        // Each entity on the page is mapped to CompanyVo, and the total and paging values carry
        // over.
        return page(new Page<>(pageNo, pageSize), wrapper).convert(this::toVo);
    }

    /** 让公司所有用户的token失效 */
    public void delUserToken(String companyId) {
        // Matches every user of the company, including invalid ones, and deletes each stored token
        // by user id.
        for (BaseUser user : baseUserMapper.selectList(new QueryWrapper<BaseUser>().eq("company_id", companyId))) {
            redisService.deleteToken(user.getUserId());
        }
    }

    /** 本公司的供应商分页，按名称模糊过滤 */
    public IPage<CompanyVo> getSupplier(SupplierSelectVo supplierSelectVo, UserJwtVo currentUser, IPage<CompanyVo> page) {
        // Only valid suppliers whose parent is the caller's own company are listed.
        QueryWrapper<BaseCompany> wrapper = new QueryWrapper<BaseCompany>().eq("company_type", 2)
                .eq("parent_company_id", currentUser.getCompanyId()).eq("is_valid", 1)
                .like(StringUtils.isNotEmpty(supplierSelectVo.getCompanyName()), "company_name", supplierSelectVo.getCompanyName())
                .orderByDesc("create_time");
        // Only current and size are read from the passed page. Its records are ignored, and a
        // fresh page is returned.
        return page(new Page<>(page.getCurrent(), page.getSize()), wrapper).convert(this::toVo);
    }

    /** 为本公司新增供应商 */
    public Response addSupplier(CompanyVo companyVo, UserJwtVo currentUser) {
        BaseCompany supplier = new BaseCompany();
        // The copy comes first, so the id, type, parent and author fields set below overwrite
        // whatever the client sent.
        BeanUtil.copyProperties(companyVo, supplier);
        // The id is drawn from CommonService's sequence for the BASE_COMPANY key, with a null
        // second argument.
        supplier.setCompanyId(commonService.getSequence("BASE_COMPANY", null));
        supplier.setCompanyType(2);
        supplier.setParentCompanyId(currentUser.getCompanyId());
        supplier.setCreatedBy(currentUser.getUserId());
        supplier.setCreator(currentUser.getRealName());
        supplier.setCreateTime(LocalDateTime.now());
        save(supplier);
        return Response.success("供应商添加成功");
    }

    private CompanyVo toVo(BaseCompany company) {
        CompanyVo vo = new CompanyVo();
        BeanUtil.copyProperties(company, vo);
        return vo;
    }
}
