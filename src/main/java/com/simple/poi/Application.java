/*
 * Starts the Spring Boot application; auto-configuration and component scanning begin from this
 * package.
 */
package com.simple.poi;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

}
