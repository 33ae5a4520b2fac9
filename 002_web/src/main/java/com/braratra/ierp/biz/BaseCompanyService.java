package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.api.vo.CompanyConditionVo;
import com.braratra.ierp.api.vo.CompanyVo;
import com.braratra.ierp.api.vo.SupplierSelectVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.exception.BizException;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseCompany;
import com.braratra.ierp.dao.entity.BaseUser;
import com.braratra.ierp.dao.mapper.BaseCompanyMapper;
import com.braratra.ierp.dao.mapper.BaseUserMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公司及供应商服务
 */
@Service
public class BaseCompanyService extends ServiceImpl<BaseCompanyMapper, BaseCompany> {
    @Autowired
    private BaseUserMapper baseUserMapper;

    /**
     * 用户所属公司，取不到时抛出COMPANY_GET_ERROR
     */
    public BaseCompany getByUserIdNotNull(String userId) {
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
        if (user == null || companyId == null || !companyId.equals(user.getCompanyId())) {
            throw new BizException(ErrorCode.COMPANY_PERMISSION_ERROR);
        }
    }

    public int checkCompanyName(BaseCompany baseCompany) {
        throw new UnsupportedOperationException("Companies, suppliers and categories: make every endpoint of CompanyController and CategoryController work");
    }

    public IPage<CompanyVo> getCompanyList(Long pageNo, Long pageSize, CompanyConditionVo companyConditionVo) {
        throw new UnsupportedOperationException("Companies, suppliers and categories: make every endpoint of CompanyController and CategoryController work");
    }

    public void delUserToken(String companyId) {
        throw new UnsupportedOperationException("Companies, suppliers and categories: make every endpoint of CompanyController and CategoryController work");
    }

    public IPage<CompanyVo> getSupplier(SupplierSelectVo supplierSelectVo, UserJwtVo currentUser, IPage<CompanyVo> page) {
        throw new UnsupportedOperationException("Companies, suppliers and categories: make every endpoint of CompanyController and CategoryController work");
    }

    public Response addSupplier(CompanyVo companyVo, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Companies, suppliers and categories: make every endpoint of CompanyController and CategoryController work");
    }
}
