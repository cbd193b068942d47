// Stand-in for the classic Optimizely SDK's code branch (com.optimizely, not served); see Optimizely.
package com.optimizely.CodeBlocks;

public abstract class CodeBranch {

    public abstract void execute();
}
