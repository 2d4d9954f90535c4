/*
 * Name and value pair; TemplateRegistry fills it with a type name and a template class name, which
 * may be null.
 */
package com.syvilor.common.template;

public class TemplateRecord {
    public String name;
    public String value;
}
