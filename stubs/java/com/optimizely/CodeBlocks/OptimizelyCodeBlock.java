// Stand-in for the classic Optimizely SDK's code block (com.optimizely, not served); see Optimizely.
// With no experiment running, execute() runs the default branch.
package com.optimizely.CodeBlocks;

public class OptimizelyCodeBlock {

    private final String blockName;
    private String[] branchNames = new String[0];

    public OptimizelyCodeBlock(String blockName) {
        this.blockName = blockName;
    }

    public OptimizelyCodeBlock withBranchNames(String... branchNames) {
        this.branchNames = branchNames;
        return this;
    }

    /** Branches are matched to the names given in withBranchNames by position. */
    public void execute(DefaultCodeBranch defaultBranch, CodeBranch... branches) {
        if (branches.length != branchNames.length) {
            throw new IllegalArgumentException(blockName + ": " + branches.length + " branches for "
                    + branchNames.length + " names");
        }
        defaultBranch.execute();
    }
}
