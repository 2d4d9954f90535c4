/*
 * Lists the four layouts that NewsPlusView chooses between, matched by constant name.
 */
package com.ixlavel.trust.home.template.template.news.model

/**
 * 资讯+模版的展示样式
 */

enum class NewPlusShowTypeEnum {
    NO_IMG, ONE_IMG, LONG_IMG, THREE_IMG
}
