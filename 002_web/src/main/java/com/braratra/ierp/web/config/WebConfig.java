/*
 * Spring MVC setup that places AuthenticationInterceptor in front of every request path.
 */
package com.braratra.ierp.web.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {
    @Autowired
    private AuthenticationInterceptor authenticationInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // /error is excluded so that the error dispatch Spring Boot makes after a failure is not
        // checked for a token a second time.
        registry.addInterceptor(authenticationInterceptor).addPathPatterns("/**").excludePathPatterns("/error");
    }
}
