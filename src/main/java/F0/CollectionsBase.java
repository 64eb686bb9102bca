package F0;

import A.AppendableUtils;

/**
 * Declares no members of its own; everything comes from AppendableUtils.
 */
public abstract class CollectionsBase extends AppendableUtils {}
