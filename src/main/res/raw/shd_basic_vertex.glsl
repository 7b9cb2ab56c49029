uniform mat4 uMVPMatrix;
// the current frame: left/top, right/bottom, offset, size; all zeros until a frame is set
uniform vec2 uUVData[4];
attribute vec4 aPosition;
attribute vec2 aTextureCoord;
varying vec2 vTextureCoord;

void main() {
    vec4 position = aPosition;
    position.xy += uUVData[2];
    gl_Position = uMVPMatrix * position;
    vec2 frameCoord = mix(uUVData[0], uUVData[1], vec2(aTextureCoord.x, 1.0 - aTextureCoord.y));
    vTextureCoord = uUVData[3] == vec2(0.0) ? aTextureCoord : frameCoord;
}
