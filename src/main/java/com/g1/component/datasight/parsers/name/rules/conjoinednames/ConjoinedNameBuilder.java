package com.g1.component.datasight.parsers.name.rules.conjoinednames;

import com.g1.component.datasight.parsers.name.NameBuilder;
import com.g1.component.datasight.parsers.name.NameFields.NameField;
import com.g1.component.datasight.parsers.name.NameRecordStorer;

/**
   Builds name records from conjoined names, i.e. several names joined by a
   conjunction.

   Field values are passed to the current builder state.  A state either
   consumes the value or switches to another state and lets that state handle
   the same value.

   Conjoined names come in two general flavors:

   serial: each name carries its own parts, the last name is shared by all
   names that precede it.

   parallel: several titles (and optionally first/middle names) share one
   last name.
   */
public class ConjoinedNameBuilder implements NameBuilder {


    private NameRecordStorer recordStorer;
    private BuilderState currentState;
    private BuilderContext context;

    public ConjoinedNameBuilder() {
        super();
        // Every builder starts in the shared initial state, which only picks the first real state.
        this.currentState = InitialState.INSTANCE;
    }

    public void addFieldValue(NameField nameField, String value) {
        // Null values are dropped before any state sees them, so a null can never trigger a state
        // switch.
        if (value == null) {
            return;
        }
        ChainOfResponsibility: {
            boolean consumed = false;
            // Each false return means a new state was set and must get the same field. The loop
            // ends only when some state returns true.
            while (!consumed) {
                consumed = currentState.addFieldValue(this, nameField, value);
            }
        }
    }

    public void setContext(BuilderContext ctx) {
        this.context = ctx;
    }

    /* package scope */
    BuilderContext getContext() {
        return this.context;
    }

    public void setRecordStorer(NameRecordStorer recordStorer) {
        this.recordStorer = recordStorer;
    }

    /**
       Passes control to current state.  Pending names will be stored.
     */
    public void finish() {
        // Only the current state flushes. Earlier states either wrote their records before
        // switching or handed their pending title on.
        currentState.finish(this);
    }

    /* package scope */
    NameRecordStorer getRecordStorer() {
        return this.recordStorer;
    }

    /* package scope */
    void setState(BuilderState state) {
        // A caller that switches state must return false if the new state is to see the current
        // value.
        this.currentState = state;
    }



    static interface BuilderState {

        /**
           Returns true when the value was consumed, false when control was
           handed to another state that has to handle the same value.
        */
        boolean addFieldValue(ConjoinedNameBuilder nameBuilder, NameField nameField, String value);

        /**
           Ensure that any name information is stored before closure.  This must
           always be called at the end of a document.
         */
        void finish(ConjoinedNameBuilder nameBuilder);
    }

}
