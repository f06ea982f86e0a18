package app.query;

import java.util.ArrayList;

/**
 * A selection run over a loaded list (the gift pickers run over the gift list); what it returns
 * depends on the query.
 */
public interface MediaQuery {
    Object m(ArrayList items);
}
