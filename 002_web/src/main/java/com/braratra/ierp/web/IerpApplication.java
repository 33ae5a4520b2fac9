/*
 * Starts the Spring Boot application. It scans for components in the api, biz, web and dao
 * packages and registers the MyBatis mapper interfaces in the dao package.
 */
package com.braratra.ierp.web;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan({"com.braratra.ierp.api","com.braratra.ierp.biz","com.braratra.ierp.web","com.braratra.ierp.dao"})
@MapperScan("com.braratra.ierp.dao")
public class IerpApplication {
    public static void main(String[] args) {
        SpringApplication.run(IerpApplication.class, args);
        // Printed only after run returns, which means the context started without throwing.
        System.out.println("...... huge-ierp start success ......................");
    }
}
