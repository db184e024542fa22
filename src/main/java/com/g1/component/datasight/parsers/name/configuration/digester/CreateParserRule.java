/*
 * Digester rule that turns one configuration element into a built parser. On entry it instantiates
 * the given builder class, names it from the element's name attribute and pushes it, so rules for
 * nested elements can configure it while it is on top of the stack. On exit it pops the builder
 * and pushes the result of create() in its place, leaving the parser for the rule handling the
 * enclosing element.
 */
package com.g1.component.datasight.parsers.name.configuration.digester;

import com.g1.component.datasight.parsers.name.configuration.ConfiguredParserBuilder;

import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

/**
 * Creates an appropriate ConfiguredParserBuilder when we encounter this element.  After the rest of the children elements have been created, we pop the ConfiguredParserBuilder
 * off the stack and replace it with the built parser.
 */
public class CreateParserRule extends Rule {

    private static final String ATTRIBUTE_PARSER_NAME = "name";

    private Class configuredParserBuilderClass;

    public CreateParserRule(Class configuredParserBuilderClass) {
        // Checked in the constructor so a wrong class fails when the rule is created rather than
        // at the first matching element.
        if ( ! ConfiguredParserBuilder.class.isAssignableFrom(configuredParserBuilderClass)) {
            throw new IllegalArgumentException("CreateParserRule - class must be an impl of ConfiguredParserBuilder");
        }

        this.configuredParserBuilderClass = configuredParserBuilderClass;
    }

    public void begin(String namespace, String name, Attributes attributes) {
        String parserName = attributes.getValue(ATTRIBUTE_PARSER_NAME);
        ConfiguredParserBuilder builder = createBuilder();

        builder.setName(parserName);

        getDigester().push(builder);
    }

    public void end(String namespace, String name) {
        // Relies on nested rules leaving the stack balanced, so the builder pushed in begin is on
        // top again here.
        ConfiguredParserBuilder builder = (ConfiguredParserBuilder)getDigester().pop();

        getDigester().push(builder.create());
    }

    private ConfiguredParserBuilder createBuilder() {
        ConfiguredParserBuilder builder;

        try {
            // Needs an accessible no-argument constructor; the reflective failures are rethrown as
            // IllegalStateException naming the class.
            builder = (ConfiguredParserBuilder)configuredParserBuilderClass.newInstance();
        }
        catch (IllegalAccessException ex) {
            throw new IllegalStateException("Can't access class " + configuredParserBuilderClass);
        }
        catch (InstantiationException ex) {
            throw new IllegalStateException("Can't instantiate class " + configuredParserBuilderClass);
        }

        return builder;
    }
}
