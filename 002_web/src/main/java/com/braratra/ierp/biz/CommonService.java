package com.braratra.ierp.biz;

import com.braratra.ierp.api.vo.ApiOperOrderVo;
import com.braratra.ierp.api.vo.RegionVo;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.dao.entity.SysRegion;
import com.braratra.ierp.dao.mapper.SysRegionMapper;
import com.braratra.ierp.dao.mapper.SysSequenceMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 公用服务：ID序列、省市区、签名校验
 */
@Service
public class CommonService {
    @Autowired
    private SysSequenceMapper sysSequenceMapper;
    @Autowired
    private SysRegionMapper sysRegionMapper;

    /**
     * 取表的下一个ID（表名大写，如SYS_ROLE）
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public String getSequence(String tableName, String companyId) {
        sysSequenceMapper.insertIgnore(tableName);
        sysSequenceMapper.increase(tableName);
        return String.valueOf(sysSequenceMapper.current(tableName));
    }

    /**
     * 省市区树
     */
    public List<RegionVo> getRegion() {
        List<RegionVo> regions = BeanUtil.copyListProperties(sysRegionMapper.selectList(null), RegionVo.class);
        List<RegionVo> roots = new ArrayList<>();
        for (RegionVo region : regions) {
            List<RegionVo> sons = new ArrayList<>();
            for (RegionVo son : regions) {
                if (son.getPid() == region.getRegionId()) {
                    sons.add(son);
                }
            }
            region.setSonRegionList(sons);
            if (region.getPid() == 0) {
                roots.add(region);
            }
        }
        return roots;
    }

    public boolean checkSign(ApiOperOrderVo apiOperOrderVo) {
        throw new UnsupportedOperationException("Stock-in and stock-out orders and contacts: make every endpoint of OperationController and ContactControlle work");
    }
}
