/*
 * Chains member filters into one sequence of passes. init runs the group's own program first, then
 * each member's init. An output size change resizes every member and rebuilds n-1
 * framebuffer/texture pairs for n members; destroy frees those pairs and each member. Drawing
 * renders member i into framebuffer i and feeds that texture to member i+1. The last member draws
 * into whatever framebuffer was bound on entry, so groups can nest.
 */
package photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import photo.collagemaker.shape.gpufilters.instafilter.lib.filter.gpu.util.TextureRotationUtil;

/**
 * Runs its filters one after another in list order: each member but the last draws into a
 * framebuffer texture that the next one reads; the last draws where the group is drawn.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    /**
     * This is the caller's own list, not a copy, so changes made through it or through getFilters
     * change what the group runs.
     */
    private final List<GPUImageFilter> filters;
    /**
     * Stays null until onOutputSizeChanged runs with two or more members; entry i holds member i's
     * output.
     */
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    /**
     * The group's own quad and framebuffer texture coordinates, used by every member after the
     * first.
     */
    private final FloatBuffer glCubeBuffer;
    private final FloatBuffer glTextureBuffer;

    public GPUImageFilterGroup() {
        this(null);
    }

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters == null ? new ArrayList<GPUImageFilter>() : filters;
        glCubeBuffer = TextureRotationUtil.toBuffer(TextureRotationUtil.CUBE);
        glTextureBuffer = TextureRotationUtil.toBuffer(TextureRotationUtil.TEXTURE_FRAMEBUFFER);
    }

    public void addFilter(GPUImageFilter filter) {
        // addFilter never inserts null, so the draw loop never meets a null member added this way.
        if (filter == null) {
            return;
        }
        filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Only members present now are initialised; a member added after init is never initialised
        // by the group.
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        // After destroy the arrays are null, so a group of two or more members draws nothing until
        // onOutputSizeChanged runs again.
        destroyFramebuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The old pairs are freed before new ones are made, so repeated size changes do not pile
        // up GL objects.
        destroyFramebuffers();
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // Example: three members need two pairs, member 0 writing pair 0 and member 1 writing pair
        // 1. One member, or none, needs no pair and leaves the arrays null.
        int count = filters.size() - 1;
        if (count <= 0) {
            return;
        }
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        for (int i = 0; i < count; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // Allocates an empty RGBA texture of the output size, with linear filtering and edge
            // clamping, for the next member to sample.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Attaches the texture as the colour target, so drawing into frameBuffers[i] writes
            // frameBufferTextures[i].
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            // Unbinds both objects so the setup loop ends with the default framebuffer and no
            // texture bound.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * The first member reads the input with the caller's coordinates (which carry the rotation);
     * later members read framebuffer textures, which are already in that orientation.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The group's own queued uniforms belong to its own program.
        GLES20.glUseProgram(glProgId);
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return;
        }
        // With no members, the group draws a plain copy of the input through its own program.
        if (filters.isEmpty()) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }
        // With two or more members but no framebuffers yet (no size change since construction or
        // destroy), the frame is skipped instead of indexing a null array.
        if (filters.size() > 1 && frameBuffers == null) {
            return;
        }
        // Where the last member draws: the screen, or an outer group's framebuffer.
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int previousTexture = textureId;
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = filters.get(i);
            boolean isLast = i == size - 1;
            if (!isLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                // Each intermediate framebuffer is cleared to transparent black before its member
                // draws. The clear colour stays transparent for any later clear in this context.
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
            }
            if (i == 0) {
                // Member 0 gets the caller's buffers, so any rotation or flip is applied once, at
                // the first pass.
                filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
            } else {
                filter.onDraw(previousTexture, glCubeBuffer, glTextureBuffer);
            }
            if (!isLast) {
                // Example with members A, B and C: A writes texture 0, B reads it and writes
                // texture 1, and C reads texture 1 into the framebuffer bound on entry.
                previousTexture = frameBufferTextures[i];
            }
        }
    }

    /**
     * Each array is set to null after its objects are deleted, so a second call does nothing and
     * onDraw sees that the framebuffers are gone.
     */
    private void destroyFramebuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }
}
