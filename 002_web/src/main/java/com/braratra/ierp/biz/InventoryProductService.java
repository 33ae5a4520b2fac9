package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.braratra.ierp.api.vo.ProductCatVo;
import com.braratra.ierp.api.vo.ProductDetailsVo;
import com.braratra.ierp.api.vo.ProductListVo;
import com.braratra.ierp.api.vo.ProductVo;
import com.braratra.ierp.api.vo.selectVo.ProductSelectVo;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 物品服务
 */
@Service
public class InventoryProductService {
    public String createProductNumber(String userId) {
        throw new UnsupportedOperationException("Products: make every endpoint of ProductController work");
    }

    public boolean disable(String productId, String companyId) {
        throw new UnsupportedOperationException("Products: make every endpoint of ProductController work");
    }

    public boolean updateProduct(ProductVo productVo, String companyId, String userId, String realName) {
        throw new UnsupportedOperationException("Products: make every endpoint of ProductController work");
    }

    public ProductDetailsVo getProductDetail(String productId, String companyId) {
        throw new UnsupportedOperationException("Products: make every endpoint of ProductController work");
    }

    public List<ProductListVo> getProductCategoryIPageList(IPage<ProductCatVo> page, ProductSelectVo productSelectVo,
            String companyId) {
        throw new UnsupportedOperationException("Products: make every endpoint of ProductController work");
    }
}
