package F0;

import A.AppendableUtils;

/**
 * Declares no members of its own; everything comes from ColorDrawables.
 */
public abstract class CollectionsBase extends AppendableUtils {}
