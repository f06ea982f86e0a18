package app.query;

import java.util.ArrayList;

/**
 * A selection run over a loaded list (for instance the gift list); what it returns depends on the
 * query.
 */
public interface MediaQuery {
    Object filter(ArrayList items);
}
