/*
 * Runs the Optimizely code block named OnBoardingBlock and forwards whichever branch it picks to
 * an OptimizelyCallBack. The block is static and shared by all instances, while each instance
 * keeps its own callback.
 */
package com.evverel.optimizely.codeblocks;

import com.evverel.optimizely.EmptyOptimizelyCallBack;
import com.evverel.optimizely.OptimizelyCallBack;
import com.optimizely.CodeBlocks.CodeBranch;
import com.optimizely.CodeBlocks.DefaultCodeBranch;
import com.optimizely.CodeBlocks.OptimizelyCodeBlock;
import com.optimizely.Optimizely;

public class OnBoardingScreenCodeBlocks {

    private static final OptimizelyCodeBlock onBoarding = Optimizely
            .codeBlock("OnBoardingBlock")
            .withBranchNames("onBoardingEnabled", "onBoardingDisabled");

    private final OptimizelyCallBack mOptimizelyCallBack;

    public OnBoardingScreenCodeBlocks(final OptimizelyCallBack callBack) {
        // A null callback becomes a no-op one, so execute never calls through null.
        mOptimizelyCallBack = callBack == null ? new EmptyOptimizelyCallBack() : callBack;
    }

    public void execute() {
        // The default branch comes first, and the two CodeBranch objects follow in the order given
        // to withBranchNames: enabled, then disabled.
        onBoarding.execute(new DefaultCodeBranch() {
            @Override
            public void execute() {
                mOptimizelyCallBack.onDefault();
            }
        }, new CodeBranch() {
            @Override
            public void execute() {
                mOptimizelyCallBack.onEnabled();
            }
        }, new CodeBranch() {
            @Override
            public void execute() {
                mOptimizelyCallBack.onDisabled();
            }
        });
    }
}
