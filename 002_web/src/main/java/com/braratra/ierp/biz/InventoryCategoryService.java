package com.braratra.ierp.biz;

import com.braratra.ierp.api.vo.CatVo;
import com.braratra.ierp.dao.entity.ProductCate;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 品类服务
 */
@Service
public class InventoryCategoryService {
    public boolean updateCat(ProductCate productCate) {
        throw new UnsupportedOperationException("Companies, suppliers and categories: make every endpoint of CompanyController and CategoryController work");
    }

    public boolean deleteCategory(ProductCate productCate) {
        throw new UnsupportedOperationException("Companies, suppliers and categories: make every endpoint of CompanyController and CategoryController work");
    }

    public List<CatVo> getList(String companyId) {
        throw new UnsupportedOperationException("Companies, suppliers and categories: make every endpoint of CompanyController and CategoryController work");
    }
}
