/*
 * Registers the MyBatis-Plus pagination interceptor as a bean, so mapper queries that take an
 * IPage are paged.
 */
package com.braratra.ierp.web.config;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PageConfig {
    @Bean
    public PaginationInterceptor paginationInterceptor() {
        return new PaginationInterceptor();
    }
}
