package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.api.vo.WarehouseVo;
import com.braratra.ierp.api.vo.WhseCountVO;
import com.braratra.ierp.api.vo.WhseStoragePage;
import com.braratra.ierp.dao.entity.BaseUser;
import com.braratra.ierp.dao.entity.InvWhse;
import com.braratra.ierp.dao.entity.SysUserWhse;
import com.braratra.ierp.dao.mapper.BaseUserMapper;
import com.braratra.ierp.dao.mapper.InvWhseMapper;
import com.braratra.ierp.dao.mapper.SysUserWhseMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 仓库服务
 */
@Service
public class InventoryWarehouseService {
    @Autowired
    private InvWhseMapper invWhseMapper;
    @Autowired
    private BaseUserMapper baseUserMapper;
    @Autowired
    private SysUserWhseMapper sysUserWhseMapper;

    /**
     * 用户能否使用该仓库：未指定仓库（新增）时可以；否则须是本公司的有效仓库，且所有人可见或用户已绑定该仓库
     */
    public boolean checkUserWarehouse(String whseId, String userId) {
        if (whseId == null) {
            return true;
        }
        InvWhse whse = invWhseMapper.selectById(whseId);
        BaseUser user = baseUserMapper.selectById(userId);
        if (whse == null || user == null || !Boolean.TRUE.equals(whse.getIsValid())
                || !whse.getCompanyId().equals(user.getCompanyId())) {
            return false;
        }
        if (whse.getVisible() == null || whse.getVisible() == 1) {
            return true;
        }
        QueryWrapper<SysUserWhse> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("whse_id", whseId);
        queryWrapper.eq("user_id", userId);
        queryWrapper.eq("is_valid", 1);
        return sysUserWhseMapper.selectCount(queryWrapper) > 0;
    }

    public boolean add(InvWhse invWhse, List<String> userIds, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Warehouses and pictures, with an OSS stand-in: make every endpoint of WarehouseController and PictureController work");
    }

    public String createWarehouseNumber(String userId) {
        throw new UnsupportedOperationException("Warehouses and pictures, with an OSS stand-in: make every endpoint of WarehouseController and PictureController work");
    }

    public boolean update(WarehouseVo warehouseVo, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Warehouses and pictures, with an OSS stand-in: make every endpoint of WarehouseController and PictureController work");
    }

    public boolean disable(String whseId, String companyId) {
        throw new UnsupportedOperationException("Warehouses and pictures, with an OSS stand-in: make every endpoint of WarehouseController and PictureController work");
    }

    public List<WarehouseVo> list(UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Warehouses and pictures, with an OSS stand-in: make every endpoint of WarehouseController and PictureController work");
    }

    public WhseCountVO detail(WhseStoragePage whseStoragePage, String companyId) {
        throw new UnsupportedOperationException("Warehouses and pictures, with an OSS stand-in: make every endpoint of WarehouseController and PictureController work");
    }

    public List<String> getChecked(String whseId, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Warehouses and pictures, with an OSS stand-in: make every endpoint of WarehouseController and PictureController work");
    }
}
