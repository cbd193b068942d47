// Stand-in for the classic Optimizely SDK's default code branch (com.optimizely, not served); see Optimizely.
package com.optimizely.CodeBlocks;

public abstract class DefaultCodeBranch extends CodeBranch {
}
